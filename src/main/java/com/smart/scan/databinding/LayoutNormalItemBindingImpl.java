/*
 * Sets up the normal-item binding. A one-slot scan of the root yields normalItemLayout. No views
 * are written during executeBindings, so the dirty flag only records whether a pass remains.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutNormalItemBindingImpl extends LayoutNormalItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Neither mapped ids nor included layouts exist, so the scan collects only the root.
        sViewsWithIds = null;
        sIncludes = null;
    }

    public LayoutNormalItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough because the root in slot 0 is the only view tracked.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public LayoutNormalItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        // Clears the tag left from mapping, then records this binding on the root through
        // setRootTag.
        this.normalItemLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 1 and schedules a rebind, keeping
        // hasPendingBindings true until executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
