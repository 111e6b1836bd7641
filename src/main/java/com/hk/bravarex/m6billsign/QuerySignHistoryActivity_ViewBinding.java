/*
 * Attaches the query screen's four views to an activity and releases them again. The constructor
 * looks up each id in the source view and assigns it to the matching field; ButterKnife fails the
 * lookup if a view is missing or has the wrong type. unbind sets those fields to null and then
 * drops the target.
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

//本页面的控件绑定类
public class QuerySignHistoryActivity_ViewBinding<T extends QuerySignHistoryActivity> implements Unbinder {
  protected T target;
  @UiThread
  public QuerySignHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_title, "field 'vTitle'", TextView.class);
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_begintime, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_endtime, "field 'vEndTime'", TextView.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m6_billsign_query_list, "field 'vList'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vList = null;

    // Clearing target here makes a second unbind throw the exception above.
    this.target = null;
  }
}
