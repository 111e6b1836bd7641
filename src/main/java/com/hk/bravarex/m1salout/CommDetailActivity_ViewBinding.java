/*
 * Connects each view field of CommDetailActivity to its view by resource id and clears those
 * fields again on unbind. The constructor assigns all seven fields, and
 * Utils.findRequiredViewAsType reports an error naming the field when a view is missing or has the
 * wrong type. unbind sets every field to null and then drops the target, so a second call throws
 * IllegalStateException.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class CommDetailActivity_ViewBinding<T extends CommDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vAdd = Utils.findRequiredViewAsType(source, R.id.m3_BillDetail_Entry, "field 'vAdd'", Button.class);
    target.vScannerBarcode = Utils.findRequiredViewAsType(source, R.id.scannerBarcode, "field 'vScannerBarcode'", EditText.class);
    target.vListView = Utils.findRequiredViewAsType(source, R.id.m1_detail_list_mat, "field 'vListView'", ListView.class);
    target.vGridView = Utils.findRequiredViewAsType(source, R.id.m1_detail_list_size, "field 'vGridView'", GridView.class);
    target.vSave = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_save, "field 'vSave'", Button.class);
    target.vCommit = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_scan_commit, "field 'vCommit'", Button.class);
    target.vCheck = Utils.findRequiredViewAsType(source, R.id.m3_BillDetail_check, "field 'vCheck'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vAdd = null;
    target.vScannerBarcode = null;
    target.vListView = null;
    target.vGridView = null;
    target.vSave = null;
    target.vCommit = null;
    target.vCheck = null;

    this.target = null;
  }
}
