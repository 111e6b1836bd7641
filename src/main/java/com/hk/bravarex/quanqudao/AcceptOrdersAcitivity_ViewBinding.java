/*
 * Binds three views of AcceptOrdersAcitivity by id when created and clears those fields on unbind.
 * A second unbind throws IllegalStateException because the target has already been set to null.
 */
package com.hk.bravarex.quanqudao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class AcceptOrdersAcitivity_ViewBinding<T extends AcceptOrdersAcitivity> implements Unbinder {
  protected T target;

  @UiThread
  public AcceptOrdersAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type.
    target.vBillsRv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'vBillsRv'", ListView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.receTitle, "field 'vTitle'", TextView.class);
    target.vIBbtn = Utils.findRequiredViewAsType(source, R.id.titlemenu, "field 'vIBbtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillsRv = null;
    target.vTitle = null;
    target.vIBbtn = null;

    this.target = null;
  }
}
