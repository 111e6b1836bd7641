/*
 * Connects the view fields of POSSettingActivity to the views in its layout, and clears them again
 * later. The constructor looks up 24 ids in source and stores each view, cast to the declared
 * type, in the matching field of target. unbind nulls the same 24 fields and drops target. Binding
 * runs on the UI thread after the layout exists.
 */
package com.hk.bravarex.m9POS;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class POSSettingActivity_ViewBinding<T extends POSSettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and a null value afterwards marks the binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public POSSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description, when an id is missing or its
    // view has another class, so a layout change that drops or retypes a view fails here.
    target.assistant_tv = Utils.findRequiredViewAsType(source, R.id.assistant_tv, "field 'assistant_tv'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    target.takeChanges_tv = Utils.findRequiredViewAsType(source, R.id.takeChanges_tv, "field 'takeChanges_tv'", TextView.class);
    target.duty_tv = Utils.findRequiredViewAsType(source, R.id.duty_tv, "field 'duty_tv'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    // The field ShopID is bound to the id shopID, which differs in case; every other field matches
    // the spelling of its id.
    target.ShopID = Utils.findRequiredViewAsType(source, R.id.shopID, "field 'ShopID'", TextView.class);
    target.decimal = Utils.findRequiredViewAsType(source, R.id.decimal, "field 'decimal'", TextView.class);
    target.CashierID = Utils.findRequiredViewAsType(source, R.id.CashierID, "field 'CashierID'", TextView.class);
    target.OnDutyNo = Utils.findRequiredViewAsType(source, R.id.OnDutyNo, "field 'OnDutyNo'", TextView.class);
    target.ClassNo = Utils.findRequiredViewAsType(source, R.id.ClassNo, "field 'ClassNo'", TextView.class);
    target.CheckCounterName = Utils.findRequiredViewAsType(source, R.id.CheckCounterName, "field 'CheckCounterName'", TextView.class);
    target.CheckCounterID = Utils.findRequiredViewAsType(source, R.id.CheckCounterID, "field 'CheckCounterID'", TextView.class);
    target.Alipay = Utils.findRequiredViewAsType(source, R.id.Alipay, "field 'Alipay'", TextView.class);
    target.WXPay = Utils.findRequiredViewAsType(source, R.id.WXPay, "field 'WXPay'", TextView.class);
    target.AlipayNo = Utils.findRequiredViewAsType(source, R.id.AlipayNo, "field 'AlipayNo'", TextView.class);
    target.WXPayNo = Utils.findRequiredViewAsType(source, R.id.WXPayNo, "field 'WXPayNo'", TextView.class);
    // IsPrint is the only Switch, and btnmin, btnadd, btnmin1 and btnadd1 are Buttons; every other
    // view, save included, is bound as a TextView.
    target.IsPrint = Utils.findRequiredViewAsType(source, R.id.IsPrint, "field 'IsPrint'", Switch.class);
    target.RoundStyle = Utils.findRequiredViewAsType(source, R.id.RoundStyle, "field 'RoundStyle'", TextView.class);
    target.btnmin = Utils.findRequiredViewAsType(source, R.id.btnmin, "field 'btnmin'", Button.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.btnadd = Utils.findRequiredViewAsType(source, R.id.btnadd, "field 'btnadd'", Button.class);
    target.btnmin1 = Utils.findRequiredViewAsType(source, R.id.btnmin1, "field 'btnmin1'", Button.class);
    target.tvAmount1 = Utils.findRequiredViewAsType(source, R.id.tvAmount1, "field 'tvAmount1'", TextView.class);
    target.btnadd1 = Utils.findRequiredViewAsType(source, R.id.btnadd1, "field 'btnadd1'", Button.class);
  }

  @Override
  @CallSuper
public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.assistant_tv = null;
    target.shop_tv = null;
    target.takeChanges_tv = null;
    target.duty_tv = null;
    target.save = null;
    target.ShopID = null;
    target.decimal = null;
    target.CashierID = null;
    target.OnDutyNo = null;
    target.ClassNo = null;
    target.CheckCounterName = null;
    target.CheckCounterID = null;
    target.Alipay = null;
    target.WXPay = null;
    target.AlipayNo = null;
    target.WXPayNo = null;
    target.IsPrint = null;
    target.RoundStyle = null;
    target.btnmin = null;
    target.tvAmount = null;
    target.btnadd = null;
    target.btnmin1 = null;
    target.tvAmount1 = null;
    target.btnadd1 = null;

    // Dropping target after nulling the fields lets the activity and its views be collected.
    this.target = null;
  }
}
