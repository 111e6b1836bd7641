/*
 * Binds the six view fields of CheckRegionScanActivity to the layout views with matching ids, and
 * clears them again. The constructor looks up each view by id with findRequiredViewAsType, which
 * also checks the view's type. unbind nulls the fields and then the target.
 */
package com.hk.bravarex.m7stockcheck;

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

public class CheckRegionScanActivity_ViewBinding<T extends CheckRegionScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckRegionScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m7_scan_BillNo, "field 'vBillNo'", TextView.class);
    target.vRegion = Utils.findRequiredViewAsType(source, R.id.m7_scan_Region, "field 'vRegion'", TextView.class);
    target.vQty = Utils.findRequiredViewAsType(source, R.id.m7_scan_Qty, "field 'vQty'", TextView.class);
    target.vBarcode = Utils.findRequiredViewAsType(source, R.id.m7_scan_barcode, "field 'vBarcode'", EditText.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m7_scan_list, "field 'vList'", ListView.class);
    target.vMore = Utils.findRequiredViewAsType(source, R.id.m7_scan_more, "field 'vMore'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vRegion = null;
    target.vQty = null;
    target.vBarcode = null;
    target.vList = null;
    target.vMore = null;

    this.target = null;
  }
}
