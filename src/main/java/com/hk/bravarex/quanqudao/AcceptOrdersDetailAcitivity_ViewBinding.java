/*
 * Binds the fourteen view fields of an AcceptOrdersDetailAcitivity target to views looked up by id
 * in a source view, and releases them again on unbind. The constructor fills every field once per
 * target. unbind sets the same fields back to null and drops the target reference, so a second
 * unbind call throws.
 */
package com.hk.bravarex.quanqudao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class AcceptOrdersDetailAcitivity_ViewBinding<T extends AcceptOrdersDetailAcitivity> implements Unbinder {
  /**
   * Holds the bound target until unbind. It is null afterwards, which is how unbind detects a
   * repeat call.
   */
  protected T target;

  @UiThread
  public AcceptOrdersDetailAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.vBillNo, "field 'vBillNo'", TextView.class);
    target.vDate = Utils.findRequiredViewAsType(source, R.id.vDate, "field 'vDate'", TextView.class);
    target.vPostType = Utils.findRequiredViewAsType(source, R.id.vPostType, "field 'vPostType'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.vName, "field 'vName'", TextView.class);
    target.vPostCode = Utils.findRequiredViewAsType(source, R.id.vPostCode, "field 'vPostCode'", TextView.class);
    target.vTel = Utils.findRequiredViewAsType(source, R.id.vTel, "field 'vTel'", TextView.class);
    // Some fields bind to ids with different names, for example vRemark to remark, vLv to
    // grab_list and vRece to doBill. Renaming either side must keep these pairs matched.
    target.vRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'vRemark'", EditText.class);
    target.vAddress = Utils.findRequiredViewAsType(source, R.id.vAddress, "field 'vAddress'", TextView.class);
    target.vDetailAddress = Utils.findRequiredViewAsType(source, R.id.vDetailAddress, "field 'vDetailAddress'", TextView.class);
    target.vLv = Utils.findRequiredViewAsType(source, R.id.grab_list, "field 'vLv'", ListView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.list_line, "field 'll'", LinearLayout.class);
    target.vOrderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'vOrderTime'", TextView.class);
    target.vRefuse = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'vRefuse'", Button.class);
    target.vRece = Utils.findRequiredViewAsType(source, R.id.doBill, "field 'vRece'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vDate = null;
    target.vPostType = null;
    target.vName = null;
    target.vPostCode = null;
    target.vTel = null;
    target.vRemark = null;
    target.vAddress = null;
    target.vDetailAddress = null;
    target.vLv = null;
    target.ll = null;
    target.vOrderTime = null;
    target.vRefuse = null;
    target.vRece = null;

    // Clearing the reference last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
