/*
 * Generated ButterKnife binding that assigns SubmitBillActivity's tip and bill-number text views
 * from the layout and sets them to null on unbind.
 */
package com.hk.bravarex.m1entrymoveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class SubmitBillActivity_ViewBinding<T extends SubmitBillActivity> implements Unbinder {
	protected T target;

	@UiThread
	public SubmitBillActivity_ViewBinding(T target, View source) {
		this.target = target;

		// A missing or mistyped view fails here with an exception that names the field.
		target.vTip = Utils.findRequiredViewAsType(source, R.id.m2_submit_movereq_result_Tip, "field 'vTip'",
				TextView.class);
		target.vBillNo = Utils.findRequiredViewAsType(source, R.id.m2_submit_movereq_result_BillNo, "field 'vBillNo'",
				TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, because the first call clears target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.vTip = null;
		target.vBillNo = null;

		this.target = null;
	}
}
