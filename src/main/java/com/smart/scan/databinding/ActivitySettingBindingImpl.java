/*
 * Implementation for activity_setting: one pass over the view tree places the root LinearLayout in
 * slot 0 and sixteen views with ids in slots 1 to 16, and the constructor hands those sixteen to
 * the superclass fields in slot order. The layout has no variables or observed fields, so the
 * binding only tracks a dirty flag, which the constructor sets and the next rebind clears without
 * touching any view.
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
 * Implementation for activity_setting: the root in slot 0, the views with ids in slots 1 to 16.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots run 1 to 16 in the same order as the superclass constructor's parameters, with
        // slot 0 kept for the root; a new id needs the next free slot here and a matching cast
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_app_name, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
        sViewsWithIds.put(R.id.rl_agreement, 4);
        sViewsWithIds.put(R.id.rl_privacy, 5);
        sViewsWithIds.put(R.id.rl_teenager, 6);
        sViewsWithIds.put(R.id.rl_filing, 7);
        sViewsWithIds.put(R.id.tv_filing_no, 8);
        sViewsWithIds.put(R.id.rl_algo_filing, 9);
        sViewsWithIds.put(R.id.tv_algo_filing, 10);
        sViewsWithIds.put(R.id.rl_algo_image_filing, 11);
        sViewsWithIds.put(R.id.tv_algo_image_filing, 12);
        sViewsWithIds.put(R.id.rl_algo_audio_filing, 13);
        sViewsWithIds.put(R.id.tv_algo_audio_filing, 14);
        sViewsWithIds.put(R.id.rl_account_center, 15);
        sViewsWithIds.put(R.id.ll_login_out, 16);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public long mDirtyFlags = -1L;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus sixteen id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields to observe; each cast must agree with the superclass field type or
        // construction fails at runtime.
        super(bindingComponent, root, 0
                , (com.lib.base.ui.widget.TitleBar) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[16]);
        // The root is held separately because the superclass has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a pending rebind; requestRebind then schedules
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
        // No variable ids exist; every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since no view depends on data.
            mDirtyFlags = 0;
        }
    }
}
