/*
 * Binds ReceiptScanActivity's six view fields to the views with matching ids under the source view
 * and nulls them on unbind. vItemTitle is found separately in the activity's onCreate.
 */
package com.hk.bravarex.m2receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class ReceiptScanActivity_ViewBinding<T extends ReceiptScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m1_outstock_title, "field 'vTitle'", TextView.class);
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_BillNo, "field 'vBillNo'", TextView.class);
    target.vStockCode = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_stockid, "field 'vStockCode'", TextView.class);
    target.vTitleQty = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_OutQty, "field 'vTitleQty'", TextView.class);
    // vBarCode is the field setScanView returns, so it must be bound before the scan handling uses
    // it.
    target.vBarCode = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_barcode, "field 'vBarCode'", EditText.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_list, "field 'vList'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind clears target at its end, so calling it twice throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.vBillNo = null;
    target.vStockCode = null;
    target.vTitleQty = null;
    target.vBarCode = null;
    target.vList = null;

    this.target = null;
  }
}
