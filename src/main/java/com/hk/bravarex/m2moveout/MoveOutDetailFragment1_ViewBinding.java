/*
 * Connects MoveOutDetailFragment1's ten @BindView TextView fields to the views of an inflated
 * layout, and clears them again. The constructor looks up each id in the given source view, casts
 * it to TextView and stores it straight into the target's fields. ButterKnife.bind(this, vMain) in
 * the fragment's onCreateView creates it. unbind sets the same fields to null and forgets the
 * target, so it may be called only once.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class MoveOutDetailFragment1_ViewBinding<T extends MoveOutDetailFragment1> implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MoveOutDetailFragment1_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when a required view is missing from
    // the layout.
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_BillNo, "field 'vBillNo'", TextView.class);
    target.vBillStatusName = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_BillStatus, "field 'vBillStatusName'", TextView.class);
    target.vOutStockName = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_OutStock, "field 'vOutStockName'", TextView.class);
    target.vInStockName = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_outstock, "field 'vInStockName'", TextView.class);
    target.vOutDate = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_OutDate, "field 'vOutDate'", TextView.class);
    target.vOperatorName = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_OperatorName, "field 'vOperatorName'", TextView.class);
    target.vCheckDate = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_CheckDate, "field 'vCheckDate'", TextView.class);
    target.vQty = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_Qty, "field 'vQty'", TextView.class);
    target.vCheckerName = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_CheckerName, "field 'vCheckerName'", TextView.class);
    target.vBusinessStatusName = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_info_BusinessStatusName, "field 'vBusinessStatusName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vBillStatusName = null;
    target.vOutStockName = null;
    target.vInStockName = null;
    target.vOutDate = null;
    target.vOperatorName = null;
    target.vCheckDate = null;
    target.vQty = null;
    target.vCheckerName = null;
    target.vBusinessStatusName = null;

    // Dropping the reference lets the fragment be released and makes any further unbind call fail.
    this.target = null;
  }
}
