/*
 * Resolves the four copy and share views of the copy-and-share layout from one scan of the root.
 * It then reorders the scanned slots to fit the parent's constructor. Nothing is written to the
 * views when bindings execute, so the dirty flag only signals whether a pass is outstanding.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public class LayoutCopyAndShareBindingImpl extends LayoutCopyAndShareBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this order: ll_copy 1, tv_copy 2, ll_share 3, tv_share 4, with slot 0 kept
        // for the root.
        sViewsWithIds.put(R.id.ll_copy, 1);
        sViewsWithIds.put(R.id.tv_copy, 2);
        sViewsWithIds.put(R.id.ll_share, 3);
        sViewsWithIds.put(R.id.tv_share, 4);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public LayoutCopyAndShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the root plus the four id entries, so index 4 for tv_share exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LayoutCopyAndShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects llCopy, llShare, tvCopy, tvShare, so the slots are read as 1, 3, 2, 4
        // rather than in array order; reading them in order would store a TextView where a
        // FrameLayout belongs and the cast would fail.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared after mapping, and setRootTag stores this binding on the root so the
        // view can be traced back to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, which keeps hasPendingBindings true until
        // executeBindings clears them.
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
        // Reports success for every id without keeping the value.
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
