/*
 * Connects the BillDetailActivity view fields to their layout views for ButterKnife. The
 * constructor finds each view in the given source by id, checks its type and stores it on the
 * target. unbind clears those fields and the target reference, so the binding can be used only
 * once.
 */
package com.hk.bravarex.m1entrymoveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class BillDetailActivity_ViewBinding<T extends BillDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The view lookup throws if the id is not in the source or the view is not of the given class;
    // the quoted field name appears in that error.
    target.vManualBillNo = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_ManualBillNo, "field 'vManualBillNo'", EditText.class);
    target.vAppBillNo = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_AppBillNo, "field 'vAppBillNo'", TextView.class);
    target.vScanType = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_ScanType, "field 'vScanType'", TextView.class);
    target.vOutStock = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_OutStock, "field 'vOutStock'", TextView.class);
    target.vInStock = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_InStock, "field 'vInStock'", TextView.class);
    target.vOperator = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_Operator, "field 'vOperator'", TextView.class);
    target.vErpBillNo = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_ErpBillNo, "field 'vErpBillNo'", TextView.class);
    target.vScan = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_Scan, "field 'vScan'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vManualBillNo = null;
    target.vAppBillNo = null;
    target.vScanType = null;
    target.vOutStock = null;
    target.vInStock = null;
    target.vOperator = null;
    target.vErpBillNo = null;
    target.vScan = null;

    // Dropping the target ends this binding's hold on the activity.
    this.target = null;
  }
}
