/*
 * Builds the tutorial category binding and keeps its embedded title-item binding in step with it.
 * mapBindings fills a three-slot array: slot 0 is the root, slot 1 the binding made for the
 * included layout_title_item, and slot 2 the RecyclerView. Invalidation, pending-binding checks,
 * rebinds and the lifecycle owner are all passed on to titleItem, and a change that titleItem
 * reports sets bit 0x1 of mDirtyFlags.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutTutorialCateItemBindingImpl extends LayoutTutorialCateItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // Declares that the view in slot 0 contains one include, layout_title_item, whose binding
        // goes into slot 1 of the mapped array.
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_item"},
            new int[] {1},
            new int[] {com.smart.scan.R.layout.layout_title_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.rv_teach_items, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public LayoutTutorialCateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public LayoutTutorialCateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 sizes the observer table for one tracked field, which
        // onFieldChange treats as titleItem under id 0.
        super(bindingComponent, root, 1
            , (com.smart.scan.databinding.LayoutTitleItemBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        setContainedBinding(this.titleItem);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
        executeBindingsOn(titleItem);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and is kept apart from bit 0x1, which
                // onChangeTitleItem sets when the included binding changes.
                mDirtyFlags = 0x2L;
        }
        titleItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are clear, so the answer depends on whether the included title
        // binding still has work queued.
        if (titleItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleItem((com.smart.scan.databinding.LayoutTitleItemBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleItem(LayoutTitleItemBinding TitleItem, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
