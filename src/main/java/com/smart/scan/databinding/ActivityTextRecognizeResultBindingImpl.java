/*
 * Completes the binding for activity_text_recognize_result, where the root is the only view to
 * capture. The constructor maps a one-slot array, stores the root RelativeLayout, tags it and
 * marks it dirty. The dirty flag then moves through invalidateAll, hasPendingBindings and
 * executeBindings without any view being updated.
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
 * Implementation for activity_text_recognize_result: the root in slot 0, the views with ids in slots 1 to 0.
 */
public class ActivityTextRecognizeResultBindingImpl extends ActivityTextRecognizeResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // A null table means mapBindings looks up no ids and captures only the root.
        sViewsWithIds = null;
    }

    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    /**
     * With all bits set, a newly built binding reports pending work until executeBindings runs
     * once.
     */
    public long mDirtyFlags = -1L;

    public ActivityTextRecognizeResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 1 sizes the array for the root alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ActivityTextRecognizeResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast requires the layout root to be a RelativeLayout; any other root type fails here
        // with a ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flag to the single bit in use and asks for a rebind, which runs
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
        // Accepts every id without storing anything, because the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is ever registered for this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
}
