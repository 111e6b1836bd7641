/*
 * Binds the five annotated view fields of a MoveOutScanActivity to views found by id under the
 * given source view. It fails if any view is missing or of the wrong type. unbind clears the
 * fields again; vItemTitle is not handled here.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class MoveOutScanActivity_ViewBinding<T extends MoveOutScanActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MoveOutScanActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.vScanBillNo = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_BillNo, "field 'vScanBillNo'", TextView.class);
        target.vOutStock = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_stockid, "field 'vOutStock'", TextView.class);
        target.vScanTitleQty = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_OutQty, "field 'vScanTitleQty'", TextView.class);
        target.vBarcode = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_barcode, "field 'vBarcode'", EditText.class);
        target.vListScan = Utils.findRequiredViewAsType(source, R.id.m1_outstock_scan_list, "field 'vListScan'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vScanBillNo = null;
        target.vOutStock = null;
        target.vScanTitleQty = null;
        target.vBarcode = null;
        target.vListScan = null;

        this.target = null;
    }
}
