/*
 * Builds the fragment_document binding from a twelve-slot array. mapBindings stores the root
 * LinearLayout in slot 0 and each id in the table at its slot, and the constructor casts these
 * into the eleven inherited fields. It then clears the root's plain tag, records this binding on
 * the root and invalidates. No variables or expressions are declared, so the dirty flag is the
 * only state a rebind touches.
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
 * Implementation for fragment_document: the root in slot 0, the views with ids in slots 1 to 11.
 */
public class FragmentDocumentBindingImpl extends FragmentDocumentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each id to a slot. R.id.layout_empty goes to 10, so bindings[10] is cast to
        // LinearLayout and stored as layoutEmpty.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_edit, 2);
        sViewsWithIds.put(R.id.tv_select_all, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
        sViewsWithIds.put(R.id.et_search, 5);
        sViewsWithIds.put(R.id.tv_sync_now, 6);
        // Each id is found wherever it sits in the tree, so nested views still get their own
        // slots.
        sViewsWithIds.put(R.id.layout_content, 7);
        sViewsWithIds.put(R.id.rv_document, 8);
        sViewsWithIds.put(R.id.rv_group, 9);
        sViewsWithIds.put(R.id.layout_empty, 10);
        sViewsWithIds.put(R.id.tv_delete, 11);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the binding is pending until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public FragmentDocumentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is the root plus 11 ids; the highest slot, 11, must stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public FragmentDocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast order mirrors slot numbers 1 to 11. A view type change in the layout shows up here
        // as a ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag ties the binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs as the last step, so every field exists before the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used; requestRebind then schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the instance lock shared with the writers.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The entire rebind is zeroing the flag.
            mDirtyFlags = 0;
        }
    }
}
