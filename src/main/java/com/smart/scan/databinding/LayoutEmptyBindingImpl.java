/*
 * Creates the binding for the empty-state layout, whose root is the only view it tracks.
 * mapBindings fills a single slot, and that slot becomes emptyLayout. The flag methods only track
 * whether a pass is pending, because executeBindings updates no views.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutEmptyBindingImpl extends LayoutEmptyBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // No ids are mapped, so only the root itself is collected into the array.
        sViewsWithIds = null;
        sIncludes = null;
    }

    public LayoutEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 is enough because slot 0, the root, is the only entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public LayoutEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        // Clears the root's tag after mapping; setRootTag then records this binding on the root
        // view.
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Lowers the flags from all ones to 1 and schedules a rebind; hasPendingBindings returns
        // true until executeBindings resets them.
        invalidateAll();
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
