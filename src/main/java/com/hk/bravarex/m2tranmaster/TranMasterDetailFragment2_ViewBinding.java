/*
 * Binds the material ListView and the size GridView of TranMasterDetailFragment2 by id and clears
 * both in unbind. A missing or wrongly typed view fails at bind time, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.hk.bravarex.m2tranmaster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class TranMasterDetailFragment2_ViewBinding<T extends TranMasterDetailFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public TranMasterDetailFragment2_ViewBinding(T target, View source) {
    this.target = target;

    target.vList = Utils.findRequiredViewAsType(source, R.id.m4_detail_list_mat, "field 'vList'", ListView.class);
    target.vListSize = Utils.findRequiredViewAsType(source, R.id.m4_detail_list_size, "field 'vListSize'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vList = null;
    target.vListSize = null;

    this.target = null;
  }
}
