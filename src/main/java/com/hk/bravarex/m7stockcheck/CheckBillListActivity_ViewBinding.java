/*
 * Attaches the five views of the bill list screen to an activity and clears them on release. Each
 * field is looked up by id in the source view, and ButterKnife's failure names the field if the
 * view is missing or has another type. unbind resets all five fields and then drops the target.
 */
package com.hk.bravarex.m7stockcheck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class CheckBillListActivity_ViewBinding<T extends CheckBillListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckBillListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vStock = Utils.findRequiredViewAsType(source, R.id.m7_BillList_Stock, "field 'vStock'", TextView.class);
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m7_BillList_BeginTime, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m7_BillList_EndTime, "field 'vEndTime'", TextView.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m7_BillList_List, "field 'vList'", ListView.class);
    target.vBillStatus = Utils.findRequiredViewAsType(source, R.id.m7_BillList_vBillStatus, "field 'vBillStatus'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vStock = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vList = null;
    target.vBillStatus = null;

    // Dropping the target here is what turns any repeat call of unbind into the exception above.
    this.target = null;
  }
}
