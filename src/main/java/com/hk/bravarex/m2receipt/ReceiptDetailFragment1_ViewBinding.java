/*
 * Attaches the ten header text views of ReceiptDetailFragment1 to views found by id under the
 * given source view, and releases them in unbind. The constructor keeps the target so that unbind
 * can later clear the same fields. Each lookup checks both that the view exists and that it is a
 * TextView.
 */
package com.hk.bravarex.m2receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class ReceiptDetailFragment1_ViewBinding<T extends ReceiptDetailFragment1> implements Unbinder {
  protected T target;

  /**
   * source is the fragment's inflated layout root. Every lookup must succeed before the fragment's
   * fields can be used.
   */
  @UiThread
  public ReceiptDetailFragment1_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a view is missing or has another
    // type.
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_BillNo, "field 'vBillNo'", TextView.class);
    target.vBillStatus = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_BillStatus, "field 'vBillStatus'", TextView.class);
    target.vVendor = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_vendor, "field 'vVendor'", TextView.class);
    target.vStockName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_stock, "field 'vStockName'", TextView.class);
    target.vOpratorName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_OperatorName, "field 'vOpratorName'", TextView.class);
    target.vReceiptDate = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_receiptdate, "field 'vReceiptDate'", TextView.class);
    target.vCheckerName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_CheckerName, "field 'vCheckerName'", TextView.class);
    target.vCheckDate = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_CheckDate, "field 'vCheckDate'", TextView.class);
    target.vQty = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_Qty, "field 'vQty'", TextView.class);
    // The status-name field keeps the name BusinessStatusName, as declared in the fragment.
    target.BusinessStatusName = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_info_BusinessStatusName, "field 'BusinessStatusName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; after target is nulled, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the fragment with no references to the old layout's views.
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

    this.target = null;
  }
}
