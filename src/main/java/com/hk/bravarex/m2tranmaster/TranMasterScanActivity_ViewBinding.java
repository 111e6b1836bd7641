/*
 * Fills the bound view fields of TranMasterScanActivity from the activity's layout by id, and
 * clears them on unbind. Each lookup goes through ButterKnife's required-view helper, which checks
 * both the id and the view type. The binding must exist before onCreate reads any of these fields.
 */
package com.hk.bravarex.m2tranmaster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class TranMasterScanActivity_ViewBinding<T extends TranMasterScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TranMasterScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the error names the field.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m1_outstock_title, "field 'vTitle'", TextView.class);
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_BillNo, "field 'vBillNo'", TextView.class);
    target.vStockCode = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_stockid, "field 'vStockCode'", TextView.class);
    target.vTitleQty = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_OutQty, "field 'vTitleQty'", TextView.class);
    target.vBarCode = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_barcode, "field 'vBarCode'", EditText.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_list, "field 'vList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared on the first call.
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
