/*
 * Concrete binding for the sample guide layout that only looks up views and has no variables or
 * observable fields. The constructor collects five views through mapBindings, passes slots 1 to 4
 * to the parent and keeps slot 0 as the root ConstraintLayout. Rebinding is tracked in
 * mDirtyFlags: invalidateAll sets it and requests a rebind. executeBindings only clears it, since
 * there are no expressions to evaluate.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.widget.SlidingIndicator;

public class ViewSampleGuideBindingImpl extends ViewSampleGuideBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root view, which is
        // why mapBindings is asked for 5 slots.
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.ll_btn, 3);
        sViewsWithIds.put(R.id.tv_enter, 4);
    }

    public ViewSampleGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ViewSampleGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SlidingIndicator) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4], (ViewPager) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 1, so a fresh binding reports
     * pending bindings until executeBindings runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;
}
