/*
 * Concrete binding for the area result layout that maps eight view slots into the typed fields and
 * treats the included copy-and-share layout as a child binding. Invalidation, pending-binding
 * checks, lifecycle owner and execution are each passed on to that child, and executeBindings does
 * no work beyond running it. The dirty mask holds one bit for a change signalled by the child and
 * one for invalidateAll.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.smart.scan.R;

public class ActivityAreaResultBindingImpl extends ActivityAreaResultBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root RelativeLayout, 1 the included copy-and-share layout, and 2
        // to 7 the views whose ids are mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0
            , new String[] {"layout_copy_and_share"}
            , new int[] {1}
            , new int[] {R.layout.layout_copy_and_share});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.rg_tabs, 3);
        sViewsWithIds.put(R.id.rb_tab_result, 4);
        sViewsWithIds.put(R.id.rb_tab_source, 5);
        sViewsWithIds.put(R.id.tv_area_result, 6);
        sViewsWithIds.put(R.id.iv_area_result, 7);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityAreaResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-element array by slot index from the views under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityAreaResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed slot, index 0, which is the one
        // onFieldChange routes to the child handler.
        super(bindingComponent, root, 1
            , (com.smart.scan.databinding.LayoutCopyAndShareBinding) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[3]
            , (com.lib.base.ui.widget.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of the child, so rebind requests from the child go
        // through this binding.
        setContainedBinding(this.copyAndShareBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 (0x2) only, overwriting bit 0; during construction this also replaces
                // the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        copyAndShareBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (copyAndShareBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the child's observers follow the same lifecycle as this
        // binding.
        copyAndShareBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one handled; for example, fieldId 0 from the child
                // sets bit 0 and returns true, while any other fieldId or local field returns
                // false.
                return onCopyAndShareChanged((com.smart.scan.databinding.LayoutCopyAndShareBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onCopyAndShareChanged(LayoutCopyAndShareBinding CopyAndShare, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Reset first, then the child is executed; afterwards hasPendingBindings depends only
            // on the child until a new change arrives.
            mDirtyFlags = 0;
        }
        // execute the CopyAndShare
        executeBindingsOn(copyAndShareBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): CopyAndShare
        flag 1 (0x2L): null
    flag mapping end*/
}
