/*
 * Binds and releases the ten text views of TranMasterDetailFragment1 for ButterKnife. The
 * constructor looks up each view by id in source and assigns it to the matching field of target.
 * Every lookup uses Utils.findRequiredViewAsType, so a missing view or a view of the wrong type
 * fails at bind time, with the field name in the message. unbind nulls the same fields and drops
 * target, so a second call throws.
 */
package com.hk.bravarex.m2tranmaster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class TranMasterDetailFragment1_ViewBinding<T extends TranMasterDetailFragment1> implements Unbinder {
  /**
   * Held from binding until unbind and null afterwards, which is how unbind detects a second call.
   */
  protected T target;

  @UiThread
  public TranMasterDetailFragment1_ViewBinding(T target, View source) {
    this.target = target;

    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_BillNo, "field 'vBillNo'", TextView.class);
    target.vBillStatus = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_BillStatus, "field 'vBillStatus'", TextView.class);
    target.vVendor = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_vendor, "field 'vVendor'", TextView.class);
    target.vStockName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_stock, "field 'vStockName'", TextView.class);
    target.vOpratorName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_OperatorName, "field 'vOpratorName'", TextView.class);
    target.vReceiptDate = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_receiptdate, "field 'vReceiptDate'", TextView.class);
    target.vCheckerName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_CheckerName, "field 'vCheckerName'", TextView.class);
    target.vCheckDate = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_CheckDate, "field 'vCheckDate'", TextView.class);
    target.vQty = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_Qty, "field 'vQty'", TextView.class);
    target.BusinessStatusName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_BusinessStatusName, "field 'BusinessStatusName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vBillStatus = null;
    target.vVendor = null;
    target.vStockName = null;
    target.vOpratorName = null;
    target.vReceiptDate = null;
    target.vCheckerName = null;
    target.vCheckDate = null;
    target.vQty = null;
    target.BusinessStatusName = null;

    // Dropping the reference lets the fragment be collected and marks these bindings as spent.
    this.target = null;
  }
}
