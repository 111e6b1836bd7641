/*
 * Fills CheckRegionActivity's view fields by looking up each required view in the source by ID and
 * type when the binding is created. ButterKnife's findRequiredViewAsType fails if a view is
 * missing or of another type. unbind nulls those fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.hk.bravarex.m7stockcheck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class CheckRegionActivity_ViewBinding<T extends CheckRegionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckRegionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the failure message when the view cannot be found or
    // cast.
    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m7_cr_billno, "field 'vBillNo'", TextView.class);
    target.vStock = Utils.findRequiredViewAsType(source, R.id.m7_cr_stock, "field 'vStock'", TextView.class);
    target.vQty = Utils.findRequiredViewAsType(source, R.id.m7_cr_qty, "field 'vQty'", TextView.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.m7_cr_list, "field 'vList'", ListView.class);
    target.vBeforeLongClick = Utils.findRequiredViewAsType(source, R.id.m7_cr_Layout_BeforeLongClick, "field 'vBeforeLongClick'", LinearLayout.class);
    target.vAfterLongClick = Utils.findRequiredViewAsType(source, R.id.m7_cr_Layout_AfterLongClick, "field 'vAfterLongClick'", LinearLayout.class);
    target.vAddRegion = Utils.findRequiredViewAsType(source, R.id.m7_cr_add1, "field 'vAddRegion'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vStock = null;
    target.vQty = null;
    target.vList = null;
    target.vBeforeLongClick = null;
    target.vAfterLongClick = null;
    target.vAddRegion = null;

    // Clearing target is what lets a repeated unbind call be detected by the check above.
    this.target = null;
  }
}
