/*
 * Fills LayoutAreaOperatorBinding from the inflated layout_area_operator tree. mapBindings builds
 * a five-slot array. The LinearLayout root in slot 0 is kept here, and the undo, redo, clear and
 * result buttons in slots 1 to 4 go to the base class in that order. No variables are bound, so a
 * single dirty flag is the only state: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Implementation for layout_area_operator: the root in slot 0, the views with ids in slots 1 to 4.
 */
public class LayoutAreaOperatorBindingImpl extends LayoutAreaOperatorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot order must match the constructor's casts, or the undo and redo fields would be
        // swapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.undo_button, 1);
        sViewsWithIds.put(R.id.redo_button, 2);
        sViewsWithIds.put(R.id.clear_button, 3);
        sViewsWithIds.put(R.id.result_button, 4);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Every bit set, so the binding is pending before invalidateAll narrows the flag to 1.
     */
    public long mDirtyFlags = -1L;

    public LayoutAreaOperatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public LayoutAreaOperatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, which mapBindings has already read.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last, after every field is assigned, because it schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Returns true for any id; there are no variables to hold.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, making hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
