/*
 * ButterKnife binding for SpotsSaleMasterAcitivity: the constructor finds each view in source by
 * id and stores it in the matching field of the activity, and unbind clears those fields again.
 */
package com.hk.bravarex.m1salout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class SpotsSaleMasterAcitivity_ViewBinding<T extends SpotsSaleMasterAcitivity> implements Unbinder {
    protected T target;

    @UiThread
    public SpotsSaleMasterAcitivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the layout lacks the id or holds
        // another view type.
        target.vBegintime = Utils.findRequiredViewAsType(source, R.id.BeginTime, "field 'vBegintime'", TextView.class);
        target.vEndtime = Utils.findRequiredViewAsType(source, R.id.EndTime, "field 'vEndtime'", TextView.class);
        target.vBillStatus = Utils.findRequiredViewAsType(source, R.id.Status, "field 'vBillStatus'", TextView.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.addNew, "field 'addBtn'", Button.class);
        target.vBills = Utils.findRequiredViewAsType(source, R.id.bills, "field 'vBills'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vBegintime = null;
        target.vEndtime = null;
        target.vBillStatus = null;
        target.addBtn = null;
        target.vBills = null;

        this.target = null;
    }
}
