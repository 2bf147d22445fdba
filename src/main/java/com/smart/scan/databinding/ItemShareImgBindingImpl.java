/*
 * Fills ItemShareImgBinding from the inflated item_share_img tree. mapBindings builds a three-slot
 * array. The FrameLayout root in slot 0 is kept here, and the image in slot 1 and the check box in
 * slot 2 go to the base class. With no variables, the one dirty flag is the whole state:
 * invalidateAll sets it and asks for a rebind, and executeBindings clears it.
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
 * Implementation for item_share_img: the root in slot 0, the views with ids in slots 1 to 2.
 */
public class ItemShareImgBindingImpl extends ItemShareImgBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The slots must match the indices the constructor casts: the image is 1 and the check box
        // is 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_view, 1);
        sViewsWithIds.put(R.id.check_box, 2);
    }

    @NonNull
    public final android.widget.FrameLayout mboundView0;

    /**
     * -1 sets every bit, so the binding counts as pending from construction.
     */
    public long mDirtyFlags = -1L;

    public ItemShareImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, the image and the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemShareImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.CheckBox) bindings[2]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Reports any id as accepted, because there is nothing to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since no expression is bound.
            mDirtyFlags = 0;
        }
    }
}
