/*
 * Stores the ListView found by id in the source into the dialog's listView field; unbind must
 * follow, once.
 */
package com.hk.bravarex.m9Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the view field of MenuDialog from the given source view and clears it on unbind.
 */
public class MenuDialog_ViewBinding<T extends MenuDialog> implements Unbinder {
  protected T target;

  @UiThread
  public MenuDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ListView, naming the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.m9_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
