/*
 * Connects InvQueryActivity's three view fields to their views, found by ID under a source view,
 * and clears them again on unbind.
 */
package com.hk.bravarex.m4invquery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class InvQueryActivity_ViewBinding<T extends InvQueryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvQueryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field so that a missing view or a view of the wrong type can be
    // reported in the error.
    target.vStock = Utils.findRequiredViewAsType(source, R.id.m4_StoreCheck_Stock, "field 'vStock'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.m4_StoerCheck_List, "field 'listView'", ListView.class);
    target.vBarCode = Utils.findRequiredViewAsType(source, R.id.m4_stoer_check_Matcode, "field 'vBarCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vStock = null;
    target.listView = null;
    target.vBarCode = null;

    this.target = null;
  }
}
