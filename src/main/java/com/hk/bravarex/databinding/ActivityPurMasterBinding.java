/*
 * Binds the activity_pur_master layout: one button, three text views and a list, reached through
 * public fields. The constructor fills a 6-slot array with mapBindings from the id table and casts
 * each slot. With no binding expressions, the dirty flag only tracks whether a pass is pending.
 * The inflate and bind overloads are the only ways to create an instance besides calling the
 * constructor directly.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.R;

public class ActivityPurMasterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.addNew, 1);
        sViewsWithIds.put(R.id.beginTime, 2);
        sViewsWithIds.put(R.id.endTime, 3);
        sViewsWithIds.put(R.id.status, 4);
        sViewsWithIds.put(R.id.bills, 5);
    }

    /**
     * All bits set means a pass is pending from construction, until executeBindings first clears
     * it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button addNew;
    @NonNull
    public final TextView beginTime;
    @NonNull
    public final ListView bills;
    @NonNull
    public final TextView endTime;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView status;

    public ActivityPurMasterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Each index below must match its table entry. For example, bills reads slot 5 because
        // R.id.bills maps to 5; if the two disagree, the wrong view is fetched or the cast fails.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addNew = (Button) bindings[1];
        this.beginTime = (TextView) bindings[2];
        this.bills = (ListView) bindings[5];
        this.endTime = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the root's tag means bind will reject this view from now on.
        this.mboundView0.setTag(null);
        this.status = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The write happens under the lock; requestRebind is called after the lock is
            // released, so the lock is not held while the rebind is being requested.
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
        // Accepts any variable id and stores nothing, since this class has no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; with no expressions, this pass changes no view.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPurMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPurMasterBinding) DataBindingUtil.inflate(inflater, R.layout.activity_pur_master, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPurMasterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Builds an unattached view, then goes through bind so the tag check and construction
        // happen in one place.
        return bind(inflater.inflate(R.layout.activity_pur_master, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPurMasterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurMasterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the tag equals this layout's marker; a null tag also fails, because equals
        // returns false for null.
        if (!"layout/activity_pur_master_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPurMasterBinding(bindingComponent, view);
    }
}
