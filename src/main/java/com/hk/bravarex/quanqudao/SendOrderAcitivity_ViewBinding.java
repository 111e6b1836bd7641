/*
 * Looks up an ImageButton, a TextView and a ListView by id in the source and stores them in
 * SendOrderAcitivity's fields; unbind must follow, and only once.
 */
package com.hk.bravarex.quanqudao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

/**
 * Binds the three view fields of SendOrderAcitivity from the given source view and clears them on unbind.
 */
public class SendOrderAcitivity_ViewBinding<T extends SendOrderAcitivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendOrderAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the quoted field
    // in the message.
    target.vIBbtn = Utils.findRequiredViewAsType(source, R.id.titlemenu, "field 'vIBbtn'", ImageButton.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.receTitle, "field 'vTitle'", TextView.class);
    target.vBillsRv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'vBillsRv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vIBbtn = null;
    target.vTitle = null;
    target.vBillsRv = null;

    this.target = null;
  }
}
