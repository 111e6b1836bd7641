/*
 * Binds CheckRegionSubmitActivity's four view fields from the given root view by ID and clears
 * them again on unbind. Utils.findRequiredViewAsType throws during construction if an ID is absent
 * or its view has the wrong type, so the layout must contain all four.
 */
package com.hk.bravarex.m7stockcheck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class CheckRegionSubmitActivity_ViewBinding<T extends CheckRegionSubmitActivity> implements Unbinder {
	protected T target;

	@UiThread
	public CheckRegionSubmitActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m7_crs_billno, "field 'vBillNo'", TextView.class);
		target.vStock = Utils.findRequiredViewAsType(source, R.id.m7_crs_stock, "field 'vStock'", TextView.class);
		target.vQty = Utils.findRequiredViewAsType(source, R.id.m7_crs_qty, "field 'vQty'", TextView.class);
		target.vList = Utils.findRequiredViewAsType(source, R.id.m7_crs_list, "field 'vList'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is nulled at the end of unbind, so a second unbind call throws here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.vBillNo = null;
		target.vStock = null;
		target.vQty = null;
		target.vList = null;

		this.target = null;
	}
}
