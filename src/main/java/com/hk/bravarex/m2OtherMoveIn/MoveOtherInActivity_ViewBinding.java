/*
 * Looks up a title TextView and a ViewPager by id in the source and stores them in
 * MoveOtherInActivity's fields; unbind must follow, once.
 */
package com.hk.bravarex.m2OtherMoveIn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the two view fields of MoveOtherInActivity from the given source view and clears them on unbind.
 */
public class MoveOtherInActivity_ViewBinding<T extends MoveOtherInActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoveOtherInActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m2_receipt_Title, "field 'vTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.m2_receipt_ViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.viewPager = null;

    this.target = null;
  }
}
