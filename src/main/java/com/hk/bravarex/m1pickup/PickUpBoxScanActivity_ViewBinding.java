/*
 * Binds the views of PickUpBoxScanActivity: the constructor finds seven required views in the
 * source view and stores each in the matching field of the target activity. unbind nulls those
 * same fields and drops its target reference. The constructor must run before the activity reads
 * those fields, and unbind can succeed only once per binding.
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

public class PickUpBoxScanActivity_ViewBinding<T extends PickUpBoxScanActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  protected T target;

  @UiThread
  public PickUpBoxScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type;
    // the quoted field text names the field in that failure message.
    target.vScanBillNo = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_BillNo, "field 'vScanBillNo'", TextView.class);
    target.vScanTitleQty = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_OutQty, "field 'vScanTitleQty'", TextView.class);
    target.vPackageType = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_packagetype, "field 'vPackageType'", TextView.class);
    target.vPackageMen = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_PackageMen, "field 'vPackageMen'", TextView.class);
    target.vBoxCode = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_box, "field 'vBoxCode'", EditText.class);
    target.vBarcode = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_barcode, "field 'vBarcode'", EditText.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m1_pickup_scan_list, "field 'vList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vScanBillNo = null;
    target.vScanTitleQty = null;
    target.vPackageType = null;
    target.vPackageMen = null;
    target.vBoxCode = null;
    target.vBarcode = null;
    target.vList = null;

    // Cleared last, after the fields, so any later unbind call reaches the throw above.
    this.target = null;
  }
}
