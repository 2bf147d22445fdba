/*
 * Implementation for activity_flash: one pass over the view tree places the root RelativeLayout in
 * slot 0 and the contanier FrameLayout in slot 1, and the constructor passes slot 1 to the
 * superclass field. The layout has no variables or observed fields, so the dirty flag is set by
 * the constructor and cleared by the next rebind with no other work.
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
 * Implementation for activity_flash: the root in slot 0, the views with ids in slots 1 to 1.
 */
public class ActivityFlashBindingImpl extends ActivityFlashBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // contanier takes slot 1 and the root takes slot 0, giving the two slots passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contanier, 1);
    }

    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public long mDirtyFlags = -1L;

    public ActivityFlashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and contanier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ActivityFlashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields to observe; bindings[1] becomes the superclass field contanier.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]);
        // The root is cast to RelativeLayout, so changing the root element type in activity_flash
        // makes construction fail.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a pending rebind; requestRebind then schedules
            // executeBindings.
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
        // No variable ids exist; every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since no view depends on data.
            mDirtyFlags = 0;
        }
    }
}
