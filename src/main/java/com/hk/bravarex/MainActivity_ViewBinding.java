/*
 * Looks up three views of the source by id, casts them to TextView and stores them in
 * MainActivity's fields; unbind must come after this, and only once.
 */
package com.hk.bravarex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the three view fields of MainActivity from the given source view and clears them on unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or holds another view type, and the quoted field name
    // goes into the message.
    target.vCount = Utils.findRequiredViewAsType(source, R.id.billCount, "field 'vCount'", TextView.class);
    target.vUserInfo = Utils.findRequiredViewAsType(source, R.id.main_user, "field 'vUserInfo'", TextView.class);
    target.vStockInfo = Utils.findRequiredViewAsType(source, R.id.main_stock, "field 'vStockInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vCount = null;
    target.vUserInfo = null;
    target.vStockInfo = null;

    this.target = null;
  }
}
