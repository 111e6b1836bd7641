/*
 * Binds the seven views of BillDetailScanActivity by resource ID when the binding is built, and
 * clears the same fields on unbind. Each lookup fails if the view is missing or of the wrong type,
 * and the error names the field. unbind works once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.hk.bravarex.m1entrymoveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class BillDetailScanActivity_ViewBinding<T extends BillDetailScanActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread and assigns the activity's fields directly, which is why those fields
   * cannot be private.
   */
  @UiThread
  public BillDetailScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vAppBillNo = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_BillNo, "field 'vAppBillNo'", TextView.class);
    target.vStockInfo = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_stockCode, "field 'vStockInfo'", TextView.class);
    target.vBarCode = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_barcode, "field 'vBarCode'", EditText.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_list, "field 'vList'", ListView.class);
    target.vTitleQty = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_OutQty, "field 'vTitleQty'", TextView.class);
    target.vSave = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_save, "field 'vSave'", Button.class);
    target.vDetail = Utils.findRequiredViewAsType(source, R.id.m3_scan_entrybill_Alter, "field 'vDetail'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields drops the activity's references to them, so views are not used after
    // unbinding.
    target.vAppBillNo = null;
    target.vStockInfo = null;
    target.vBarCode = null;
    target.vList = null;
    target.vTitleQty = null;
    target.vSave = null;
    target.vDetail = null;

    this.target = null;
  }
}
