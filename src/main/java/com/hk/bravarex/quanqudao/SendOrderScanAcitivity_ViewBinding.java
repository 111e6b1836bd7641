/*
 * Binds five views of the scan screen into fields of the target activity and clears them again.
 * The constructor looks each view up by id inside the source view and casts it to the field's
 * type. unbind nulls those fields and the target itself.
 */
package com.hk.bravarex.quanqudao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class SendOrderScanAcitivity_ViewBinding<T extends SendOrderScanAcitivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendOrderScanAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vBillNo = Utils.findRequiredViewAsType(source, R.id.print_billNo, "field 'vBillNo'", TextView.class);
    target.vScanner = Utils.findRequiredViewAsType(source, R.id.print_scanner, "field 'vScanner'", EditText.class);
    target.vDetail = Utils.findRequiredViewAsType(source, R.id.print_list, "field 'vDetail'", ListView.class);
    target.vPrint = Utils.findRequiredViewAsType(source, R.id.print, "field 'vPrint'", Button.class);
    target.vConsigneeName = Utils.findRequiredViewAsType(source, R.id.print_name, "field 'vConsigneeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any second call stops here with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBillNo = null;
    target.vScanner = null;
    target.vDetail = null;
    target.vPrint = null;
    target.vConsigneeName = null;

    this.target = null;
  }
}
