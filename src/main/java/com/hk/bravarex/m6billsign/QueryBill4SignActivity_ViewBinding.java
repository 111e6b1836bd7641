/*
 * Assigns QueryBill4SignActivity's four annotated view fields from the given layout by id, and
 * fails with the field name when a required view is missing or of the wrong type. Unbind sets
 * those fields and the stored target to null, so a later call can detect that the bindings are
 * gone.
 */
package com.hk.bravarex.m6billsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class QueryBill4SignActivity_ViewBinding<T extends QueryBill4SignActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QueryBill4SignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_title, "field 'vTitle'", TextView.class);
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_begintime, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_endtime, "field 'vEndTime'", TextView.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_list, "field 'vList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vList = null;

    this.target = null;
  }
}
