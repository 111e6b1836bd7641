/*
 * Connects ReceiptDetailFragment2's two view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind.
 */
package com.hk.bravarex.m2receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class ReceiptDetailFragment2_ViewBinding<T extends ReceiptDetailFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptDetailFragment2_ViewBinding(T target, View source) {
    this.target = target;

    target.vList = Utils.findRequiredViewAsType(source, R.id.m4_detail_list_mat, "field 'vList'", ListView.class);
    target.vListSize = Utils.findRequiredViewAsType(source, R.id.m4_detail_list_size, "field 'vListSize'", GridView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vList = null;
    target.vListSize = null;

    this.target = null;
  }
}
