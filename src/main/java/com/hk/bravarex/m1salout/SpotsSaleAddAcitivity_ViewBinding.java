/*
 * Binds the twelve TextView fields of SpotsSaleAddAcitivity to views found by ID under the given
 * root view, and sets them all back to null on unbind.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class SpotsSaleAddAcitivity_ViewBinding<T extends SpotsSaleAddAcitivity> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; it is set to null once unbind has run.
   */
  protected T target;

  @UiThread
  public SpotsSaleAddAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is missing or the view is not a
    // TextView, naming the field in the message, so the layout must hold every ID listed here.
    target.vAppNo = Utils.findRequiredViewAsType(source, R.id.AppBillNo, "field 'vAppNo'", TextView.class);
    target.vManualBillNo = Utils.findRequiredViewAsType(source, R.id.ManualBillNo, "field 'vManualBillNo'", TextView.class);
    target.vStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'vStock'", TextView.class);
    target.vCustomer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'vCustomer'", TextView.class);
    // The Operator ID feeds vPriceWay, the field the activity uses for the price-mode name.
    target.vPriceWay = Utils.findRequiredViewAsType(source, R.id.Operator, "field 'vPriceWay'", TextView.class);
    target.vGoBack = Utils.findRequiredViewAsType(source, R.id.goback, "field 'vGoBack'", TextView.class);
    target.vCreate = Utils.findRequiredViewAsType(source, R.id.create, "field 'vCreate'", TextView.class);
    target.vErpNo = Utils.findRequiredViewAsType(source, R.id.erp_no, "field 'vErpNo'", TextView.class);
    target.vYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'vYear'", TextView.class);
    target.vSeason = Utils.findRequiredViewAsType(source, R.id.season, "field 'vSeason'", TextView.class);
    target.vAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'vAccount'", TextView.class);
    target.vMoneyWay = Utils.findRequiredViewAsType(source, R.id.moneyWay, "field 'vMoneyWay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vAppNo = null;
    target.vManualBillNo = null;
    target.vStock = null;
    target.vCustomer = null;
    target.vPriceWay = null;
    target.vGoBack = null;
    target.vCreate = null;
    target.vErpNo = null;
    target.vYear = null;
    target.vSeason = null;
    target.vAccount = null;
    target.vMoneyWay = null;

    this.target = null;
  }
}
