/*
 * Binds the bill number, title and text views of a SubmitResultActivity by id under the given
 * source view, failing on a missing or mistyped view. unbind nulls the three fields and throws if
 * it has already run once.
 */
package com.hk.bravarex.m2moveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class SubmitResultActivity_ViewBinding<T extends SubmitResultActivity> implements Unbinder {
   protected T target;

   @UiThread
   public SubmitResultActivity_ViewBinding(T target, View source) {
      this.target = target;

      target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m1_submit_instock_result_BillNo, "field 'vBillNo'", TextView.class);
      target.vTitle = Utils.findRequiredViewAsType(source, R.id.sumbit_instock_title, "field 'vTitle'", TextView.class);
      target.vText = Utils.findRequiredViewAsType(source, R.id.sumbit_instock_text, "field 'vText'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vBillNo = null;
      target.vTitle = null;
      target.vText = null;

      this.target = null;
   }
}
