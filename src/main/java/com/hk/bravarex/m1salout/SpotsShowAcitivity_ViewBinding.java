/*
 * Stores the ViewPager found by id in the source into SpotsShowAcitivity's vVP field; unbind must
 * follow, once.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the view field of SpotsShowAcitivity from the given source view and clears it on unbind.
 */
public class SpotsShowAcitivity_ViewBinding<T extends SpotsShowAcitivity> implements Unbinder {
  protected T target;

  @UiThread
  public SpotsShowAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ViewPager, naming the field.
    target.vVP = Utils.findRequiredViewAsType(source, R.id.spotsSaleviewpager, "field 'vVP'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vVP = null;

    this.target = null;
  }
}
