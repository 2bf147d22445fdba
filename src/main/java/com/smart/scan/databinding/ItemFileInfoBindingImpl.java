/*
 * Fills ItemFileInfoBinding from the inflated item_file_info tree. mapBindings places the
 * LinearLayout root in slot 0 and the icon, name, update time and size views in slots 1 to 4. The
 * constructor hands all five to the base class. With no variables, the dirty flag is the only
 * state: invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * applying anything.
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
 * Implementation for item_file_info: the root in slot 0, the views with ids in slots 1 to 4.
 */
public class ItemFileInfoBindingImpl extends ItemFileInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers must match the indices the constructor casts, or a view lands in the
        // wrong field or fails its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_file_icon, 1);
        sViewsWithIds.put(R.id.tv_file_name, 2);
        sViewsWithIds.put(R.id.tv_update_time, 3);
        sViewsWithIds.put(R.id.tv_file_size, 4);
    }

    /**
     * -1 sets every bit, so the binding is pending from construction; invalidateAll then narrows
     * the flag to 1.
     */
    public long mDirtyFlags = -1L;

    public ItemFileInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root plus four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemFileInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]);
        // layoutItem is the root from slot 0. Its layout tag, already read by mapBindings, is
        // cleared here.
        this.layoutItem.setTag(null);
        setRootTag(root);
        // Comes after the fields are set, because it schedules a rebind.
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
        // Accepts any id without storing anything, since there are no variables to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does here. hasPendingBindings stays false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
