/*
 * ButterKnife binding for SpotsScanByMatAcictivity: the constructor looks up the barcode field,
 * the RecyclerView and the save button by id and stores them in the activity. unbind clears them
 * and throws if it is called a second time.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class SpotsScanByMatAcictivity_ViewBinding<T extends SpotsScanByMatAcictivity> implements Unbinder {
    protected T target;

    @UiThread
    public SpotsScanByMatAcictivity_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups throw if the id is missing or the view has another type.
        target.vScannerBarcode = Utils.findRequiredViewAsType(source, R.id.scannerBarcode, "field 'vScannerBarcode'", EditText.class);
        target.vListView = Utils.findRequiredViewAsType(source, R.id.spotsRecy, "field 'vListView'", RecyclerView.class);
        target.vScan_save = Utils.findRequiredViewAsType(source, R.id.scan_save, "field 'vScan_save'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vScannerBarcode = null;
        target.vListView = null;
        target.vScan_save = null;

        this.target = null;
    }
}
