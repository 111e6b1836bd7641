/*
 * Assigns the four view fields of CommDetailScanActivity from the layout by resource id, and
 * unbind clears them along with the target. A second unbind call throws IllegalStateException.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class CommDetailScanActivity_ViewBinding<T extends CommDetailScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommDetailScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the view is missing or has the wrong type.
    target.vScannerBarcode = Utils.findRequiredViewAsType(source, R.id.scannerBarcode, "field 'vScannerBarcode'", EditText.class);
    target.vListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'vListView'", RecyclerView.class);
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'vRefresh'", Button.class);
    target.vSave = Utils.findRequiredViewAsType(source, R.id.scan_save, "field 'vSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vScannerBarcode = null;
    target.vListView = null;
    target.vRefresh = null;
    target.vSave = null;

    this.target = null;
  }
}
