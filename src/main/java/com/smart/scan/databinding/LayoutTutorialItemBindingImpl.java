/*
 * Builds the tutorial item binding by mapping a six-slot view array, with the root
 * ConstraintLayout in slot 0 and five child views in the slots that sViewsWithIds assigns by id.
 * The array constructor reorders those slots into the superclass's parameter order and then marks
 * the binding dirty. No variables are bound, so a rebind only clears mDirtyFlags.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutTutorialItemBindingImpl extends LayoutTutorialItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.shadow_layout, 1);
        sViewsWithIds.put(com.smart.scan.R.id.ctl_tutorial, 2);
        sViewsWithIds.put(com.smart.scan.R.id.iv_icon, 3);
        sViewsWithIds.put(com.smart.scan.R.id.tv_title, 4);
        sViewsWithIds.put(com.smart.scan.R.id.tv_desc, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutTutorialItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root at index 0 plus the five ids, the highest of which is slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LayoutTutorialItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the superclass parameters: constraintLayout takes
        // slot 2 (ctl_tutorial), ivIcon slot 3, shadowLayout slot 1, tvDesc slot 5 and tvTitle
        // slot 4. A new view id must be added both here and in sViewsWithIds with matching
        // numbers.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.lib.bizcommon.ui.widget.SafeShadowLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
