/*
 * Looks up a ViewPager and a title TextView by id in the source and stores them in
 * MoveOutDetailActivity's fields; unbind must follow, once.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the two view fields of MoveOutDetailActivity from the given source view and clears them on unbind.
 */
public class MoveOutDetailActivity_ViewBinding<T extends MoveOutDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOutDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_viewpager, "field 'viewPager'", ViewPager.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m1_outstock_detail_title, "field 'vTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.vTitle = null;

    this.target = null;
  }
}
