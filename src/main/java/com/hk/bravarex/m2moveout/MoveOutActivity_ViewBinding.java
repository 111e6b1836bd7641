/*
 * Binds the title view and the pager of a MoveOutActivity to its fields when constructed and
 * clears them again in unbind; both lookups are required, so a missing view fails at bind time.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;
import com.hk.calnovan.CustomViewPager;

public class MoveOutActivity_ViewBinding<T extends MoveOutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m1_master_Title, "field 'vTitle'", TextView.class);
    target.vPager = Utils.findRequiredViewAsType(source, R.id.m1_master_ViewPager, "field 'vPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.vPager = null;

    this.target = null;
  }
}
