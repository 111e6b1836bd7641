/*
 * Binds the five view fields of PickUpBoxListActivity to their layout views by id and clears them
 * again on unbind. The constructor uses Butter Knife's findRequiredViewAsType, which throws when a
 * view is missing or has another type. Any changed layout id must match both here and in the
 * activity's @BindView annotations.
 */
package com.hk.bravarex.m1pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class PickUpBoxListActivity_ViewBinding<T extends PickUpBoxListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PickUpBoxListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vScanBillNo = Utils.findRequiredViewAsType(source, R.id.m1_pickup_boxlist_BillNo, "field 'vScanBillNo'", TextView.class);
    target.vOutStockID = Utils.findRequiredViewAsType(source, R.id.m1_pickup_boxlist_stockid, "field 'vOutStockID'", TextView.class);
    target.vScanTitleQty = Utils.findRequiredViewAsType(source, R.id.m1_pickup_boxlist_OutQty, "field 'vScanTitleQty'", TextView.class);
    target.vBoxCode = Utils.findRequiredViewAsType(source, R.id.m1_pickup_boxlist_barcode, "field 'vBoxCode'", EditText.class);
    target.vListScan = Utils.findRequiredViewAsType(source, R.id.m1_pickup_boxlist_list, "field 'vListScan'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vScanBillNo = null;
    target.vOutStockID = null;
    target.vScanTitleQty = null;
    target.vBoxCode = null;
    target.vListScan = null;

    // Dropping the target reference is what makes a later unbind call fail the check above.
    this.target = null;
  }
}
