/*
 * Concrete binding for the area calculation layout: it locates the views by slot, wires the
 * included operator layout in as a child binding and forwards invalidation, pending-binding
 * checks, lifecycle owner and execution to that child. Its dirty mask holds one bit for a change
 * signalled by the child and one for a full invalidation, and executeBindings clears both.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.smart.scan.R;

public class ActivityAreaCalcBindingImpl extends ActivityAreaCalcBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in total: slot 0 is the root RelativeLayout, slot 1 the included operator
        // layout, and slots 2 to 4 the views whose ids are mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"layout_area_operator"}
            , new int[] {1}
            , new int[] {R.layout.layout_area_operator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.iv_area, 4);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityAreaCalcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and fills a five-element array indexed
        // by these slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityAreaCalcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.smart.scan.databinding.LayoutAreaOperatorBinding) bindings[1]
            , (com.smart.area.AreaView) bindings[4]
            , (com.lib.base.ui.widget.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.areaOperatorBinding);
        setRootTag(root);
        // Field initialisers run before this body, so mDirtyFlags starts as all ones and
        // invalidateAll then narrows it to 0x2 before the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending child-change bit (0x1) is replaced; the
                // child itself is invalidated on the next line instead.
                mDirtyFlags = 0x2L;
        }
        areaOperatorBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (areaOperatorBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        areaOperatorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onOperatorChanged((com.smart.scan.databinding.LayoutAreaOperatorBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onOperatorChanged(LayoutAreaOperatorBinding Operator, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Sets bit 0 so hasPendingBindings reports true until executeBindings runs;
                    // any other fieldId is ignored and returns false.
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
            // Flags are cleared before the child runs, so a change reported during the child's
            // execution sets a fresh bit rather than being lost.
            mDirtyFlags = 0;
        }
        // execute the Operator
        executeBindingsOn(areaOperatorBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Operator
        flag 1 (0x2L): null
    flag mapping end*/
}
