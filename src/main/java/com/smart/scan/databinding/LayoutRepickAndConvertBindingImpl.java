/*
 * Holds the views of a layout whose root LinearLayout contains two buttons, one for repicking and
 * one for converting. The two-argument constructor asks mapBindings for a three-slot array, with
 * slot 0 the root and slots 1 and 2 the buttons placed by sViewsWithIds. It then hands that array
 * to the array constructor, which passes the buttons to the superclass and marks the binding
 * dirty. No variables or observable fields are bound, so a rebind only clears mDirtyFlags.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutRepickAndConvertBindingImpl extends LayoutRepickAndConvertBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers decide which index of the mapped array each button lands in, and the
        // array constructor reads indexes 1 and 2 by these numbers.
        sViewsWithIds.put(com.smart.scan.R.id.btn_repick, 1);
        sViewsWithIds.put(com.smart.scan.R.id.btn_convert, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public LayoutRepickAndConvertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public LayoutRepickAndConvertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the repick button before the convert button, so slot 1 is passed
        // first. Swapping the casts would give each field the other button.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root's tag, so a later lookup on the same view returns it
        // instead of mapping the tree again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        
        return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
