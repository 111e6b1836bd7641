/*
 * Looks up the eight filter-form views of MoveOutFragment1 in the inflated layout by ID and
 * expected type, and nulls them on unbind. vBusinessStatus comes from the m1_moveout_WmsStatus ID,
 * which is also the ID the fragment's onClick switches on.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class MoveOutFragment1_ViewBinding<T extends MoveOutFragment1> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOutFragment1_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its ID is absent from the layout or the view is not the requested
    // class, so the layout must contain all eight views.
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m1_moveout_BillNo, "field 'vBillNo'", TextView.class);
    target.vBillStatus = Utils.findRequiredViewAsType(source, R.id.m1_moveout_BillStatus, "field 'vBillStatus'", TextView.class);
    target.vOutStock = Utils.findRequiredViewAsType(source, R.id.m1_moveout_OutStock, "field 'vOutStock'", TextView.class);
    target.vInStock = Utils.findRequiredViewAsType(source, R.id.m1_moveout_InStock, "field 'vInStock'", TextView.class);
    target.vBillDateBegin = Utils.findRequiredViewAsType(source, R.id.m1_moveout_BillDateBegin, "field 'vBillDateBegin'", TextView.class);
    target.vBillDateEnd = Utils.findRequiredViewAsType(source, R.id.m1_moveout_BillDateEnd, "field 'vBillDateEnd'", TextView.class);
    target.vBusinessStatus = Utils.findRequiredViewAsType(source, R.id.m1_moveout_WmsStatus, "field 'vBusinessStatus'", TextView.class);
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.m1_moveout_Refresh, "field 'vRefresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vBillStatus = null;
    target.vOutStock = null;
    target.vInStock = null;
    target.vBillDateBegin = null;
    target.vBillDateEnd = null;
    target.vBusinessStatus = null;
    target.vRefresh = null;

    // Dropping the target reference marks this binding as spent and stops it from holding the
    // fragment.
    this.target = null;
  }
}
