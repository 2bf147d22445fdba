/*
 * Completes the dialog_share binding. mapBindings walks the root and fills a nine-slot array,
 * putting the root first and the eight views with ids where the table below places them. The
 * constructor casts each slot in order, sends them to DialogShareBinding, tags the root and
 * invalidates. With no variables or expressions, the invalidateAll, hasPendingBindings and
 * executeBindings cycle only sets and clears a flag.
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
 * Implementation for dialog_share: the root in slot 0, the views with ids in slots 1 to 8.
 */
public class DialogShareBindingImpl extends DialogShareBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers must match constructor argument order. R.id.rv_formats maps to 4, so
        // bindings[4] becomes rvFormats.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_selected_count, 1);
        sViewsWithIds.put(R.id.tv_select_all, 2);
        sViewsWithIds.put(R.id.rv_images, 3);
        sViewsWithIds.put(R.id.rv_formats, 4);
        sViewsWithIds.put(R.id.btn_wechat, 5);
        sViewsWithIds.put(R.id.btn_moments, 6);
        sViewsWithIds.put(R.id.btn_share, 7);
        sViewsWithIds.put(R.id.btn_save, 8);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * -1L sets every bit, so a new binding always starts with pending work.
     */
    public long mDirtyFlags = -1L;

    public DialogShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root in slot 0 plus eight views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public DialogShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's actual view type; otherwise the constructor throws a
        // ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]);
        // The root is a LinearLayout with no entry in the table, so it is reached only as slot 0.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so that all fields and the root tag are set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Collapses the flag to bit 0x1, the only one this binding uses, then requests a
            // rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Synchronized with the writers in invalidateAll and executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so this only marks the work as done.
            mDirtyFlags = 0;
        }
    }
}
