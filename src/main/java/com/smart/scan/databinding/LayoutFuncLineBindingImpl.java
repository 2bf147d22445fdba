/*
 * Finds the title inside the function-line layout during one scan of the root and passes it, with
 * the root, to the parent. The bindings array has two slots: root first, title second.
 * executeBindings changes no views, so the flag only records whether a pass is pending.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public class LayoutFuncLineBindingImpl extends LayoutFuncLineBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_title goes to slot 1; slot 0 is always the root.
        sViewsWithIds.put(R.id.tv_title, 1);
    }

    public LayoutFuncLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots hold the root and the title; with a count of 1 there would be no index 1 for
        // tv_title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public LayoutFuncLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // Clears the root's tag after mapping, then setRootTag attaches this binding to the root
        // view.
        this.funcLineLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and asks for a rebind, so a pass is reported as pending until
        // executeBindings.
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
        // Returns true for every id without storing the value.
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
