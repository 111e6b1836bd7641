/*
 * Stores the ListView found by id in the source into the fragment's listView field; unbind must
 * follow, once.
 */
package com.hk.bravarex.m2tranmaster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the view field of TranMasterFragment2 from the given source view and clears it on unbind.
 */
public class TranMasterFragment2_ViewBinding<T extends TranMasterFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public TranMasterFragment2_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ListView, naming the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.m1_master_list, "field 'listView'", ListView.class);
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
