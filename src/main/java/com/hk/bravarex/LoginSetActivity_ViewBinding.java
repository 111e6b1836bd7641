/*
 * Binds LoginSetActivity's six annotated view fields for ButterKnife and clears them again. The
 * constructor looks each view up in source by id and casts it; unbind nulls the same fields and
 * drops the target, so it can run only once per binding.
 */
package com.hk.bravarex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginSetActivity_ViewBinding<T extends LoginSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is missing from source
    // or the view is not of the given class, so the layout must contain all six ids.
    target.vApikey = Utils.findRequiredViewAsType(source, R.id.login_set_apikey, "field 'vApikey'", EditText.class);
    target.vServiceURL = Utils.findRequiredViewAsType(source, R.id.login_set_service_url, "field 'vServiceURL'", EditText.class);
    target.vDeviceModel = Utils.findRequiredViewAsType(source, R.id.login_set_device_model, "field 'vDeviceModel'", TextView.class);
    target.vIMEI = Utils.findRequiredViewAsType(source, R.id.login_set_device_IMEI, "field 'vIMEI'", TextView.class);
    target.vPort = Utils.findRequiredViewAsType(source, R.id.login_set_ip_port, "field 'vPort'", EditText.class);
    target.vSpinner = Utils.findRequiredViewAsType(source, R.id.iv_spinner, "field 'vSpinner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vApikey = null;
    target.vServiceURL = null;
    target.vDeviceModel = null;
    target.vIMEI = null;
    target.vPort = null;
    target.vSpinner = null;

    this.target = null;
  }
}
