/*
 * Looks up the fragment's material list and size grid in the inflated layout by ID and type, and
 * clears both on unbind; each lookup fails if its ID is missing or holds another view class.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class MoveOutDetailFragment2_ViewBinding<T extends MoveOutDetailFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOutDetailFragment2_ViewBinding(T target, View source) {
    this.target = target;

    target.vList = Utils.findRequiredViewAsType(source, R.id.m4_detail_list_mat, "field 'vList'", ListView.class);
    target.vListSize = Utils.findRequiredViewAsType(source, R.id.m4_detail_list_size, "field 'vListSize'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vList = null;
    target.vListSize = null;

    this.target = null;
  }
}
