/*
 * Connects the copy-and-save view tree to its binding. mapBindings walks the root once and fills a
 * three-slot array, and the array constructor passes slots 1 and 2 to the parent as the copy and
 * save buttons. executeBindings writes nothing to the views, so the dirty-flag methods only record
 * whether a binding pass is still pending.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public class LayoutCopyAndSaveBindingImpl extends LayoutCopyAndSaveBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots: btn_copy goes to slot 1 and btn_save to slot 2, which
        // leaves slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_copy, 1);
        sViewsWithIds.put(R.id.btn_save, 2);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public LayoutCopyAndSaveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 makes room for slot 0 plus the two id entries; a smaller count would leave
        // no index 2 for the save button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public LayoutCopyAndSaveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing is observed here, then the buttons in the parent's
        // parameter order, copy before save.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then records this binding on the
        // root view so it can be looked up from that view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and schedules a rebind, so hasPendingBindings
        // reports true until executeBindings runs.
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
