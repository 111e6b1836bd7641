/*
 * Generated ButterKnife binding that fills BillListActivity's four view fields from the inflated
 * layout and clears them again on unbind.
 */
package com.hk.bravarex.m1entrymoveout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class BillListActivity_ViewBinding<T extends BillListActivity> implements Unbinder {
	protected T target;

	@UiThread
	public BillListActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type, and the message
		// names the field.
		target.listView = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_List, "field 'listView'",
				ListView.class);
		target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_BeginTime, "field 'vBeginTime'",
				TextView.class);
		target.vEndTime = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_EndTime, "field 'vEndTime'",
				TextView.class);
		target.vBillStatus = Utils.findRequiredViewAsType(source, R.id.m3_entryBill_BillStatus, "field 'vBillStatus'",
				TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first call sets target to null at its end.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.listView = null;
		target.vBeginTime = null;
		target.vEndTime = null;
		target.vBillStatus = null;

		this.target = null;
	}
}
