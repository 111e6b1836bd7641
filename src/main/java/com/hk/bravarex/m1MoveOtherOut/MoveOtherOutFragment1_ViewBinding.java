/*
 * Links MoveOtherOutFragment1's seven annotated view fields to the views in an inflated layout and
 * clears them again. The constructor looks up each id under source and casts it to the field's
 * type, and Utils.findRequiredViewAsType throws when a view is missing or has another type. unbind
 * sets every field and the stored target to null, so a second unbind throws IllegalStateException.
 */
package com.hk.bravarex.m1MoveOtherOut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class MoveOtherOutFragment1_ViewBinding<T extends MoveOtherOutFragment1> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOtherOutFragment1_ViewBinding(T target, View source) {
    this.target = target;

    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_BillNo, "field 'vBillNo'", EditText.class);
    target.vVendor = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_vendor, "field 'vVendor'", TextView.class);
    target.vStock = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_stock, "field 'vStock'", TextView.class);
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_DateBegin, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_DateEnd, "field 'vEndTime'", TextView.class);
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_Refresh, "field 'vRefresh'", Button.class);
    target.vBusinessStatus = Utils.findRequiredViewAsType(source, R.id.m1_otherOutReq_BusinessStatus, "field 'vBusinessStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vVendor = null;
    target.vStock = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vRefresh = null;
    target.vBusinessStatus = null;

    // Clearing target is what the check above uses to detect a repeated unbind.
    this.target = null;
  }
}
