/*
 * Resolves the eleven views of activity_video into the binding and keeps the dirty-flag
 * bookkeeping that ViewDataBinding calls. mapBindings fills slot 0 with the root and slots 1 to 10
 * from the id table. The constructor casts each slot into its matching field, tags the root and
 * invalidates. There are no variables or expressions, so a rebind changes no view and only clears
 * the flag.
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
 * Implementation for activity_video: the root in slot 0, the views with ids in slots 1 to 10.
 */
public class ActivityVideoBindingImpl extends ActivityVideoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps ids to slots. For example, R.id.seek_bar goes to 9, so bindings[9] is cast to
        // SeekBar and stored as seekBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_container, 1);
        sViewsWithIds.put(R.id.iv_video_loading, 2);
        sViewsWithIds.put(R.id.top_mask, 3);
        // Uses the same id name as activity_subfeatures but a different view type. Each binding
        // class has its own table and casts, so the two never mix.
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.back_button, 5);
        sViewsWithIds.put(R.id.control_layout, 6);
        sViewsWithIds.put(R.id.play_button, 7);
        sViewsWithIds.put(R.id.played_time_text, 8);
        sViewsWithIds.put(R.id.seek_bar, 9);
        sViewsWithIds.put(R.id.total_time_text, 10);
    }

    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public long mDirtyFlags = -1L;

    public ActivityVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 is the root plus ten views with ids, one more than the highest slot, 10. A
        // new id needs both a table entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ActivityVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the table. Any mismatch between a slot and the layout's actual view
        // type throws a ClassCastException while the binding is being built.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.view.View) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.SeekBar) bindings[9]
                , (android.widget.TextView) bindings[10]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so DataBindingUtil.getBinding can find it later from
        // the view.
        setRootTag(root);
        // Starts the first bind pass; since mDirtyFlags is already -1, this only narrows it to 0x1
        // and schedules the rebind.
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
            // A nonzero value means a bind pass is still owed, either from construction or from a
            // later invalidateAll.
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
        // Never reports a change, because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag under the lock; there is nothing else to bind.
            mDirtyFlags = 0;
        }
    }
}
