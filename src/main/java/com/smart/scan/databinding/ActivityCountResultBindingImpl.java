/*
 * Concrete binding for the count result layout: it collects ten view slots, stores them in the
 * typed fields of its parent class and drives the included result operator layout as a child
 * binding. Each override either forwards to that child or maintains the dirty mask, where bit 0
 * records a change signalled by the child and bit 1 a full invalidation; executeBindings clears
 * both and then runs the child.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.smart.scan.R;

public class ActivityCountResultBindingImpl extends ActivityCountResultBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root RelativeLayout, 1 the included result operator layout, and 2 to
        // 9 the ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0
            , new String[] {"layout_result_operator"}
            , new int[] {1}
            , new int[] {R.layout.layout_result_operator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.ll_result_container, 3);
        sViewsWithIds.put(R.id.iv_count_result, 4);
        sViewsWithIds.put(R.id.cl_info, 5);
        sViewsWithIds.put(R.id.tv_count, 6);
        sViewsWithIds.put(R.id.tv_count_unit, 7);
        sViewsWithIds.put(R.id.tv_app_name, 8);
        sViewsWithIds.put(R.id.tv_date_time, 9);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityCountResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings visits the tree under root once and returns a ten-element array filled by
        // slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityCountResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is the object from one slot cast to the field's type; a view of another
        // type in that slot would throw ClassCastException here.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.smart.scan.databinding.LayoutResultOperatorBinding) bindings[1]
            , (com.smart.scan.count.CountImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.lib.base.ui.widget.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.resultOperatorBinding);
        setRootTag(root);
        // Runs after field initialisers, which set mDirtyFlags to all ones; invalidateAll narrows
        // it to 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        resultOperatorBinding.invalidateAll();
        // requestRebind schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child also counts, so callers see pending work even when this binding's own
        // flags are clear.
        if (resultOperatorBinding.hasPendingBindings()) {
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
        // The base class keeps the owner for this binding; the child is given the same owner
        // separately.
        resultOperatorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onResultOperatorChanged((com.smart.scan.databinding.LayoutResultOperatorBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onResultOperatorChanged(LayoutResultOperatorBinding ResultOperator, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Worked case: a mask of 0x2 with fieldId 0 becomes 0x3 and stays pending
                    // until executeBindings resets it to 0.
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
            mDirtyFlags = 0;
        }
        // execute the ResultOperator
        executeBindingsOn(resultOperatorBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ResultOperator
        flag 1 (0x2L): null
    flag mapping end*/
}
