/*
 * Wires the activity_subfeatures views into the binding's fields and keeps the rebind bookkeeping
 * that ViewDataBinding calls into. The constructor maps the view tree into a three-slot array,
 * casts each slot into its field, tags the root and then marks everything dirty. The layout
 * declares no variables or expressions, so executeBindings only clears that flag.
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
 * Implementation for activity_subfeatures: the root in slot 0, the views with ids in slots 1 to 2.
 */
public class ActivitySubfeaturesBindingImpl extends ActivitySubfeaturesBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each entry maps a view id to its slot in the bindings array. For example,
        // R.id.recycler_view lands in bindings[2] and reaches the recyclerView field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public ActivitySubfeaturesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the root in slot 0 plus the two views that have ids; it must grow along
        // with the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivitySubfeaturesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.lib.base.ui.widget.TitleBar) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops whatever plain tag the root holds; setRootTag then records this binding on the
        // root so getBinding can find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used because there are no variables to track; requestRebind
            // afterwards schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so
            // readers see the latest write.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because this layout has no variables to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed up is 0), so nothing
        // here ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no bound expressions, the whole rebind is clearing the dirty flag.
            mDirtyFlags = 0;
        }
    }
}
