/*
 * ButterKnife binding for SpotsSaleScanActivity: the constructor copies eleven views from the
 * layout into the activity's fields by id. unbind sets all eleven back to null and drops the
 * target, so a second unbind throws.
 */
package com.hk.bravarex.m1salout;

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

public class SpotsSaleScanActivity_ViewBinding<T extends SpotsSaleScanActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SpotsSaleScanActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Field names do not always follow the id: vAppNo comes from AppBillNo, vTaxRate from
        // price and scanBtn from scanByMat. A layout change must keep these ids and view types, or
        // binding fails with an exception naming the field.
        target.vAppNo = Utils.findRequiredViewAsType(source, R.id.AppBillNo, "field 'vAppNo'", TextView.class);
        target.vCustomer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'vCustomer'", TextView.class);
        target.vAllQty = Utils.findRequiredViewAsType(source, R.id.allQty, "field 'vAllQty'", TextView.class);
        target.vScannerBarcode = Utils.findRequiredViewAsType(source, R.id.scannerBarcode, "field 'vScannerBarcode'", EditText.class);
        target.vScan_list = Utils.findRequiredViewAsType(source, R.id.scan_list, "field 'vScan_list'", ListView.class);
        target.vScan_save = Utils.findRequiredViewAsType(source, R.id.scan_save, "field 'vScan_save'", TextView.class);
        target.vScan_commit = Utils.findRequiredViewAsType(source, R.id.scan_commit, "field 'vScan_commit'", TextView.class);
        target.vTaxRate = Utils.findRequiredViewAsType(source, R.id.price, "field 'vTaxRate'", TextView.class);
        target.vFlush = Utils.findRequiredViewAsType(source, R.id.flush, "field 'vFlush'", TextView.class);
        target.vAllPrice = Utils.findRequiredViewAsType(source, R.id.allPrice, "field 'vAllPrice'", TextView.class);
        target.scanBtn = Utils.findRequiredViewAsType(source, R.id.scanByMat, "field 'scanBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, after which the activity fields would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vAppNo = null;
        target.vCustomer = null;
        target.vAllQty = null;
        target.vScannerBarcode = null;
        target.vScan_list = null;
        target.vScan_save = null;
        target.vScan_commit = null;
        target.vTaxRate = null;
        target.vFlush = null;
        target.vAllPrice = null;
        target.scanBtn = null;
        this.target = null;
    }
}
