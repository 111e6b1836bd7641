/*
 * Binds the get_mat_qty_by_scan layout, exposing nine identified views (buttons, text views, a
 * barcode edit field and a list) as typed fields. mapBindings places each view at the slot that
 * sViewsWithIds gives for its id, and the constructor casts all ten slots, the root included. The
 * class has no variables or observed fields, so its flag methods only tell the library whether a
 * binding pass is still due. Instances come from the static inflate or bind methods, or from a
 * direct constructor call.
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
import android.widget.TextView;

import com.hk.bravarex.R;

public class GetMatQtyByScanBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.more, 2);
        sViewsWithIds.put(R.id.billNo, 3);
        sViewsWithIds.put(R.id.businessObject, 4);
        sViewsWithIds.put(R.id.taskNo, 5);
        sViewsWithIds.put(R.id.qty, 6);
        sViewsWithIds.put(R.id.barcode, 7);
        sViewsWithIds.put(R.id.listView, 8);
        sViewsWithIds.put(R.id.save, 9);
    }

    /**
     * Initial -1L keeps hasPendingBindings true until the first pass clears it; invalidateAll
     * later sets it to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final EditText barcode;
    @NonNull
    public final TextView billNo;
    @NonNull
    public final TextView businessObject;
    @NonNull
    public final ListView listView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Button more;
    @NonNull
    public final TextView qty;
    @NonNull
    public final Button save;
    @NonNull
    public final TextView taskNo;
    @NonNull
    public final TextView title;

    public GetMatQtyByScanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // The count of 10 covers the nine ids plus the root. A slot index that does not match its
        // table entry gives a wrong view or a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.barcode = (EditText) bindings[7];
        this.billNo = (TextView) bindings[3];
        this.businessObject = (TextView) bindings[4];
        this.listView = (ListView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the marker tag cleared, calling bind on this root later fails.
        this.mboundView0.setTag(null);
        this.more = (Button) bindings[2];
        this.qty = (TextView) bindings[6];
        this.save = (Button) bindings[9];
        this.taskNo = (TextView) bindings[5];
        this.title = (TextView) bindings[1];
        // Stores this binding on the root view, so the library can find it again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writing under the lock keeps this in step with the read-and-clear in executeBindings.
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
        // Reports success for every id; no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable is registered, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local copy of the flags goes unused; clearing the field is the only effect, and no
        // view is touched.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static GetMatQtyByScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GetMatQtyByScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class from the layout id; the cast assumes
        // get_mat_qty_by_scan maps to this class.
        return (GetMatQtyByScanBinding) DataBindingUtil.inflate(inflater, R.layout.get_mat_qty_by_scan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GetMatQtyByScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GetMatQtyByScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent, and relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.get_mat_qty_by_scan, null, false), bindingComponent);
    }

    @NonNull
    public static GetMatQtyByScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GetMatQtyByScanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag is already cleared (null), fails here and
        // throws.
        if (!"layout/get_mat_qty_by_scan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GetMatQtyByScanBinding(bindingComponent, view);
    }
}
