/*
 * Gives typed access to the ViewPager of an inflated activity_pur_show layout. Both inflate
 * overloads end in DataBindingUtil or in bind, and bind checks the root's tag before it constructs
 * the binding. The constructor maps two view slots, keeps the pager, and marks the binding dirty.
 * A rebind only clears the flags, because the layout has no variables.
 */
package com.hk.bravarex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hk.bravarex.R;

/**
 * Holds typed references to the views of R.layout.activity_pur_show. It declares no variables,
 * so rebinding changes no view.
 */
public class ActivityPurShowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the pager, and slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.viewpager, 1);
    }

    /**
     * Every bit starts set, so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ViewPager viewpager;

    public ActivityPurShowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // 2 slots: index 0 is the root and index 1 is the pager, matching the value stored for
        // R.id.viewpager.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checks on this root, so binding the same view again
        // throws.
        this.mboundView0.setTag(null);
        this.viewpager = (ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0, the only flag; hasPendingBindings reports true until executeBindings
            // resets it to 0.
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
        // Reports any variable as accepted, although none exist.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags under the lock; the copy is not used, since no expression
            // is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPurShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPurShowBinding) DataBindingUtil.inflate(inflater, R.layout.activity_pur_show, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPurShowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then tag-checked in bind.
        return bind(inflater.inflate(R.layout.activity_pur_show, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPurShowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPurShowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_pur_show carries this tag; any other view, or an already bound
        // one, throws.
        if (!"layout/activity_pur_show_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPurShowBinding(bindingComponent, view);
    }
}
