/*
 * Fills the bound view fields of TranMasterFragment1 by layout id when the fragment binds, and
 * clears them again on unbind. Each lookup goes through ButterKnife's required-view helper, which
 * checks both the id and the view type. The constructor must run against the inflated fragment
 * layout before any of those fields are used.
 */
package com.hk.bravarex.m2tranmaster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class TranMasterFragment1_ViewBinding<T extends TranMasterFragment1> implements Unbinder {
  protected T target;

  @UiThread
  public TranMasterFragment1_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and names
    // the field in the error message.
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_BillNo, "field 'vBillNo'", EditText.class);
    target.vVendor = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_vendor, "field 'vVendor'", TextView.class);
    target.vStock = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_stock, "field 'vStock'", TextView.class);
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_DateBegin, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_DateEnd, "field 'vEndTime'", TextView.class);
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_Refresh, "field 'vRefresh'", Button.class);
    target.vBusinessStatus = Utils.findRequiredViewAsType(source, R.id.m2_tranmaster_BusinessStatus, "field 'vBusinessStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing the binding twice throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vVendor = null;
    target.vStock = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vRefresh = null;
    target.vBusinessStatus = null;

    this.target = null;
  }
}
