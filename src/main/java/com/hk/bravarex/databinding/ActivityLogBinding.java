/*
 * Wraps an inflated activity_log layout so that its nine identified child views can be reached as
 * typed public fields. The constructor asks the data binding library's mapBindings to fill an
 * array, placing each view at the slot that sViewsWithIds gives for its id, and then casts each
 * slot into its field. There are no binding expressions, so the dirty flag only records whether a
 * rebind is pending, and executeBindings clears it without touching any view. All the static
 * inflate and bind overloads end in the constructor, either through DataBindingUtil or directly
 * after the tag check in bind.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.bravarex.R;

public class ActivityLogBinding extends ViewDataBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.m4_Title, 1);
        sViewsWithIds.put(R.id.m1_layout_5, 2);
        sViewsWithIds.put(R.id.beginTime, 3);
        sViewsWithIds.put(R.id.endTime, 4);
        sViewsWithIds.put(R.id.barcode, 5);
        sViewsWithIds.put(R.id.location, 6);
        sViewsWithIds.put(R.id.listView, 7);
        sViewsWithIds.put(R.id.clear, 8);
        sViewsWithIds.put(R.id.export, 9);
    }

    /**
     * Starts as -1L, with every bit set, so hasPendingBindings returns true before the first
     * executeBindings. After that, invalidateAll sets it to 1 and executeBindings sets it back to
     * 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final EditText barcode;
    @NonNull
    public final TextView beginTime;
    @NonNull
    public final Button clear;
    @NonNull
    public final TextView endTime;
    @NonNull
    public final Button export;
    @NonNull
    public final ListView listView;
    @NonNull
    public final Button location;
    @NonNull
    public final RelativeLayout m1Layout5;
    @NonNull
    public final TextView m4Title;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityLogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // The size of 10 is one root slot plus nine mapped ids. Each cast below must match the
        // widget type used in the layout, or a ClassCastException is thrown here.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.barcode = (EditText) bindings[5];
        this.beginTime = (TextView) bindings[3];
        this.clear = (Button) bindings[8];
        this.endTime = (TextView) bindings[4];
        this.export = (Button) bindings[9];
        this.listView = (ListView) bindings[7];
        this.location = (Button) bindings[6];
        this.m1Layout5 = (RelativeLayout) bindings[2];
        this.m4Title = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag once mapping is done. Because of this, calling bind again
        // on this same view fails its tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag writes take the same lock as the read-and-clear in executeBindings, so an
        // invalidation cannot be lost between those two steps.
        synchronized (this) {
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
        // Returns true for every id without storing anything, because this class has no variable
        // fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only takes and clears the pending flags; with no expressions to evaluate, no view is
        // updated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which creates the binding for this layout; the
        // cast relies on R.layout.activity_log producing this class.
        return (ActivityLogBinding) DataBindingUtil.inflate(inflater, R.layout.activity_log, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then goes through bind so that the tag
        // check still runs.
        return bind(inflater.inflate(R.layout.activity_log, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag, or a tag from another layout such as "layout/get_mat_qty_by_scan_0", fails
        // this equals test and throws.
        if (!"layout/activity_log_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLogBinding(bindingComponent, view);
    }
}
