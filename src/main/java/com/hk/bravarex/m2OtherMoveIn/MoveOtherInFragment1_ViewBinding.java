/*
 * Connects MoveOtherInFragment1's @BindView fields to its layout for Butter Knife. The constructor
 * looks up each id under source and casts the view to the field's type; Butter Knife's
 * findRequiredViewAsType throws if a view is missing or of another type. unbind nulls those fields
 * and the target, and a second call throws IllegalStateException.
 */
package com.hk.bravarex.m2OtherMoveIn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class MoveOtherInFragment1_ViewBinding<T extends MoveOtherInFragment1> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOtherInFragment1_ViewBinding(T target, View source) {
    this.target = target;

    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m2_receipt_BillNo, "field 'vBillNo'", EditText.class);
    target.vVendor = Utils.findRequiredViewAsType(source, R.id.m2_receipt_vendor, "field 'vVendor'", TextView.class);
    target.vStock = Utils.findRequiredViewAsType(source, R.id.m2_receipt_stock, "field 'vStock'", TextView.class);
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m2_receipt_DateBegin, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m2_receipt_DateEnd, "field 'vEndTime'", TextView.class);
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.m2_receipt_Refresh, "field 'vRefresh'", Button.class);
    target.vBusinessStatus = Utils.findRequiredViewAsType(source, R.id.m2_receipt_BusinessStatus, "field 'vBusinessStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vVendor = null;
    target.vStock = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vRefresh = null;
    target.vBusinessStatus = null;

    // Clearing the reference is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
