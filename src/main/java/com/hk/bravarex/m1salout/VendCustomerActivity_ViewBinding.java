/*
 * Butter Knife view binding for VendCustomerActivity. The constructor finds each required view by
 * id in the given source, checks its type and stores it in the matching activity field. unbind
 * clears those fields and the target, and it may run only once.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class VendCustomerActivity_ViewBinding<T extends VendCustomerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VendCustomerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
    // different type.
    target.vClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'vClear'", TextView.class);
    target.vQuery = Utils.findRequiredViewAsType(source, R.id.query, "field 'vQuery'", TextView.class);
    target.vQueryByCode = Utils.findRequiredViewAsType(source, R.id.queryByCode, "field 'vQueryByCode'", TextView.class);
    target.vQueryByName = Utils.findRequiredViewAsType(source, R.id.queryByName, "field 'vQueryByName'", TextView.class);
    target.cCustomer_list = Utils.findRequiredViewAsType(source, R.id.customer_list, "field 'cCustomer_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vClear = null;
    target.vQuery = null;
    target.vQueryByCode = null;
    target.vQueryByName = null;
    target.cCustomer_list = null;

    // Clearing target marks the binding as spent, so the guard above throws on a repeat call.
    this.target = null;
  }
}
