/*
 * Binds the three views of HKStockInfoDialog that are annotated for ButterKnife. The constructor
 * looks each view up by id in the source view, casts it, and stores it in the target's field.
 * unbind nulls those fields and drops the target.
 */
package com.hk.bravarex.ex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class HKStockInfoDialog_ViewBinding<T extends HKStockInfoDialog> implements Unbinder {
  protected T target;

  @UiThread
  public HKStockInfoDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.vStockCode = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_dialog_StockCode, "field 'vStockCode'", EditText.class);
    target.vStockName = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_dialog_StockName, "field 'vStockName'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_dialog_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vStockCode = null;
    target.vStockName = null;
    target.listView = null;

    this.target = null;
  }
}
