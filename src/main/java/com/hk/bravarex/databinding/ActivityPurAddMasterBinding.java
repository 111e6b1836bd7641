/*
 * Gives typed access to the eighteen identified views of the activity_pur_add_master layout: text
 * fields, edit fields, a radio group holding two radio buttons, and a button row. Construction
 * maps the view tree into a 19-slot array using the id-to-slot table, then casts each slot into a
 * public final field; the private root is mapped the same way. There are no variables or
 * expressions, so the rebind machinery only sets and clears a single pending flag. Callers get an
 * instance from inflate or bind, and each path ends in the constructor.
 */
package com.hk.bravarex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hk.bravarex.R;

public class ActivityPurAddMasterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vAppNo, 1);
        sViewsWithIds.put(R.id.vManualBillNo, 2);
        sViewsWithIds.put(R.id.vFactoryNo, 3);
        sViewsWithIds.put(R.id.vRemark, 4);
        sViewsWithIds.put(R.id.vStock, 5);
        sViewsWithIds.put(R.id.vVend, 6);
        sViewsWithIds.put(R.id.vShipDate, 7);
        sViewsWithIds.put(R.id.vAmt, 8);
        sViewsWithIds.put(R.id.vYear, 9);
        sViewsWithIds.put(R.id.vSeason, 10);
        sViewsWithIds.put(R.id.vCurrency, 11);
        sViewsWithIds.put(R.id.vExchangRate, 12);
        sViewsWithIds.put(R.id.vRg, 13);
        sViewsWithIds.put(R.id.vRetailPrice, 14);
        sViewsWithIds.put(R.id.vBuyPrice, 15);
        sViewsWithIds.put(R.id.btnll, 16);
        sViewsWithIds.put(R.id.goback, 17);
        sViewsWithIds.put(R.id.create, 18);
    }

    /**
     * Is -1L before the first binding pass, 1 after invalidateAll, and 0 once executeBindings has
     * run; hasPendingBindings only tests whether it is non-zero.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout btnll;
    @NonNull
    public final Button create;
    @NonNull
    public final Button goback;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView vAmt;
    @NonNull
    public final TextView vAppNo;
    @NonNull
    public final RadioButton vBuyPrice;
    @NonNull
    public final TextView vCurrency;
    @NonNull
    public final TextView vExchangRate;
    @NonNull
    public final EditText vFactoryNo;
    @NonNull
    public final EditText vManualBillNo;
    @NonNull
    public final EditText vRemark;
    @NonNull
    public final RadioButton vRetailPrice;
    @NonNull
    public final RadioGroup vRg;
    @NonNull
    public final TextView vSeason;
    @NonNull
    public final TextView vShipDate;
    @NonNull
    public final TextView vStock;
    @NonNull
    public final TextView vVend;
    @NonNull
    public final TextView vYear;

    public ActivityPurAddMasterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // 19 slots are 18 mapped ids plus the root at index 0. A slot whose view is missing from
        // the layout stays null, and the field would then hold null despite its annotation.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.btnll = (LinearLayout) bindings[16];
        this.create = (Button) bindings[18];
        this.goback = (Button) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag is cleared only after the root is stored in mboundView0. Its old value was the
        // marker that bind checked, so a second bind on the same root throws.
        this.mboundView0.setTag(null);
        this.vAmt = (TextView) bindings[8];
        this.vAppNo = (TextView) bindings[1];
        // vBuyPrice and vRetailPrice come from their own slots, 15 and 14. They are separate
        // fields from vRg at slot 13, even though they sit inside that group.
        this.vBuyPrice = (RadioButton) bindings[15];
        this.vCurrency = (TextView) bindings[11];
        this.vExchangRate = (TextView) bindings[12];
        this.vFactoryNo = (EditText) bindings[3];
        this.vManualBillNo = (EditText) bindings[2];
        this.vRemark = (EditText) bindings[4];
        this.vRetailPrice = (RadioButton) bindings[14];
        this.vRg = (RadioGroup) bindings[13];
        this.vSeason = (TextView) bindings[10];
        this.vShipDate = (TextView) bindings[7];
        this.vStock = (TextView) bindings[5];
        this.vVend = (TextView) bindings[6];
        this.vYear = (TextView) bindings[9];
        // Records this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // Marks the binding dirty and asks for a binding pass. This is the same entry point
        // callers use to force a refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting exactly bit 1 is enough here, because executeBindings never reads individual
            // bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as accepted, yet nothing is kept, because there is no
        // field to hold it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so an observed field can never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to 0 under the lock; the value copied into dirtyFlags is not used
        // afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPurAddMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurAddMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPurAddMasterBinding) DataBindingUtil.inflate(inflater, R.layout.activity_pur_add_master, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPurAddMasterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurAddMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached view. bind then validates its tag
        // before construction.
        return bind(inflater.inflate(R.layout.activity_pur_add_master, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPurAddMasterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurAddMasterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view from a different layout or one already bound. For example,
        // a tag of null or "layout/activity_log_0" throws with that tag in the message.
        if (!"layout/activity_pur_add_master_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPurAddMasterBinding(bindingComponent, view);
    }
}
