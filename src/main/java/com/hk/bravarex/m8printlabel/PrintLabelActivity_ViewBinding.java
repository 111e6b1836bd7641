/*
 * Binds PrintLabelActivity's stock label, barcode field and list to its fields. The constructor
 * looks up each required view by id and casts it to its type. unbind nulls those fields and drops
 * the target, and a second unbind throws IllegalStateException.
 */
package com.hk.bravarex.m8printlabel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class PrintLabelActivity_ViewBinding<T extends PrintLabelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrintLabelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vStock = Utils.findRequiredViewAsType(source, R.id.m8_PrintLabel_Stock, "field 'vStock'", TextView.class);
    target.vBarCode = Utils.findRequiredViewAsType(source, R.id.m8_PrintLabel_Barcode, "field 'vBarCode'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.m8_PrintLabel_List, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vStock = null;
    target.vBarCode = null;
    target.listView = null;

    this.target = null;
  }
}
