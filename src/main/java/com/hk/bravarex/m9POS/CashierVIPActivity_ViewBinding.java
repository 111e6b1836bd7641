/*
 * Stores the ListView found by id in the source into CashierVIPActivity's list field; unbind must
 * follow, once.
 */
package com.hk.bravarex.m9POS;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the view field of CashierVIPActivity from the given source view and clears it on unbind.
 */
public class CashierVIPActivity_ViewBinding<T extends CashierVIPActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CashierVIPActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ListView, naming the field.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
