/*
 * Attaches ReceiptDetailActivity's title, pager and two button fields to views found by id in the
 * source layout, and clears them again in unbind.
 */
package com.hk.bravarex.m2receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class ReceiptDetailActivity_ViewBinding<T extends ReceiptDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if a view is missing or of another
    // type. vHide is not set here.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_title, "field 'vTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_viewpager, "field 'viewPager'", ViewPager.class);
    target.doBill = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_save, "field 'doBill'", Button.class);
    target.doScan = Utils.findRequiredViewAsType(source, R.id.m2_receipt_detail_add, "field 'doScan'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.viewPager = null;
    target.doBill = null;
    target.doScan = null;

    this.target = null;
  }
}
