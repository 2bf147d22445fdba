/*
 * Binds the activity_file_list layout: one pass over the view tree finds the root, the included
 * empty-state layout and eight views with ids, and the constructor hands them to the superclass
 * fields. The layout has no variables or observed fields, so a rebind only clears the dirty flags
 * and runs the included binding's own pending work. Invalidation, pending checks and the lifecycle
 * owner are all forwarded to the included binding, and mDirtyFlags is read and written only under
 * synchronized (this).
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
 * Implementation for activity_file_list: the root in slot 0, the empty-state include in slot 1
 * and the views with ids in slots 2 to 9.
 */
public class ActivityFileListBindingImpl extends ActivityFileListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // 10 is the total number of slots (root, include and eight id views), the same count
        // passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include sits inside the view in slot 0, is found by the tag "layout_empty" and is
        // stored in slot 1 as a binding for R.layout.layout_empty.
        sIncludes.setIncludes(0
                , new String[] {"layout_empty"}
                , new int[] {1}
                , new int[] {R.layout.layout_empty});
        // Maps each view id to its slot in the bindings array; the constructor reads the slots
        // back by these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.search_edit, 3);
        sViewsWithIds.put(R.id.header_layout, 4);
        sViewsWithIds.put(R.id.info_text, 5);
        sViewsWithIds.put(R.id.count_text, 6);
        sViewsWithIds.put(R.id.action_image, 7);
        sViewsWithIds.put(R.id.refresh_layout, 8);
        sViewsWithIds.put(R.id.file_recycler, 9);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * All bits are set until the constructor's invalidateAll replaces the value.
     */
    public long mDirtyFlags = -1L;

    public ActivityFileListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ActivityFileListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order: slot 3
        // (search_edit) comes first and slot 2 (title_bar) eighth, so a new view must be added to
        // both the id table and this list consistently.
        super(bindingComponent, root, 1
                , (android.widget.EditText) bindings[3]
                , (com.smart.scan.databinding.LayoutEmptyBinding) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[8]
                , (com.lib.base.ui.widget.TitleBar) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag was only needed while mapBindings located views, so it is cleared
        // once the root is held.
        this.mboundView0.setTag(null);
        // Links the included binding to this one so its rebind requests go through this binding.
        setContainedBinding(this.emptyBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a pending rebind; the included binding is invalidated too
            // so both rebind together.
            mDirtyFlags = 0x2L;
        }
        emptyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first; when they are clear, the answer depends on the included
            // binding alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return emptyBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are handled; every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding receives the same owner so it follows the same lifecycle as this
        // one.
        emptyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the work, so an invalidate arriving during
            // executeBindingsOn sets a fresh pending rebind instead of being lost.
            mDirtyFlags = 0;
        }
        // Nothing in this layout is bound directly, so the only work is the included binding's
        // pending bindings.
        executeBindingsOn(emptyBinding);
    }
}
