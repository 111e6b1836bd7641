/*
 * Assigns BillSignActivity's annotated view fields from the views with matching ids in the given
 * layout, and clears them again on unbind. The constructor fails through findRequiredViewAsType
 * when a required id is missing or has another type, naming the field in the message. Unbind may
 * run only once, because the stored target is cleared at its end.
 */
package com.hk.bravarex.m6billsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class BillSignActivity_ViewBinding<T extends BillSignActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vBillStock = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_stock, "field 'vBillStock'", TextView.class);
    target.vScan = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_Scan, "field 'vScan'", EditText.class);
    target.vBoxCount = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_boxcount, "field 'vBoxCount'", EditText.class);
    target.vPersonnel = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_personnel, "field 'vPersonnel'", TextView.class);
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_billno, "field 'vBillNo'", TextView.class);
    target.vSignTime = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_signtime, "field 'vSignTime'", TextView.class);
    target.vRemark = Utils.findRequiredViewAsType(source, R.id.m6_BillSign_remark, "field 'vRemark'", EditText.class);
    target.boxCodeList = Utils.findRequiredViewAsType(source, R.id.m6_BoxCode_List, "field 'boxCodeList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check rejects a second call with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillStock = null;
    target.vScan = null;
    target.vBoxCount = null;
    target.vPersonnel = null;
    target.vBillNo = null;
    target.vSignTime = null;
    target.vRemark = null;
    target.boxCodeList = null;

    this.target = null;
  }
}
