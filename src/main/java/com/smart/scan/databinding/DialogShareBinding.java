/*
 * Exposes the views of the dialog_share layout: a selected-count text, a select-all text, two
 * lists for images and formats, and four text views named as buttons. The inflate overloads
 * converge on the four-argument one that names the layout, and bind wraps an existing view from
 * it. DialogShareBindingImpl resolves slots 1 to 8 and passes them to the constructor in parameter
 * order.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.smart.scan.R;

/**
 * Binding for R.layout.dialog_share: one final field per view with an id.
 */
public abstract class DialogShareBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvSelectedCount;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * rvImages and rvFormats share a type, so only the slot order, 3 then 4, keeps them apart.
     */
    @NonNull
    public final RecyclerView rvImages;

    @NonNull
    public final RecyclerView rvFormats;

    /**
     * Slots 5 to 8 are all TextView. A mix-up in their order would still compile and bind the
     * wrong view.
     */
    @NonNull
    public final TextView btnWechat;

    @NonNull
    public final TextView btnMoments;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final TextView btnSave;

    /**
     * Argument order is the contract with DialogShareBindingImpl: tvSelectedCount is slot 1 and
     * btnSave is slot 8.
     */
    public DialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvSelectedCount, TextView tvSelectAll, RecyclerView rvImages, RecyclerView rvFormats, TextView btnWechat, TextView btnMoments, TextView btnShare, TextView btnSave) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSelectedCount = tvSelectedCount;
        this.tvSelectAll = tvSelectAll;
        this.rvImages = rvImages;
        this.rvFormats = rvFormats;
        this.btnWechat = btnWechat;
        this.btnMoments = btnMoments;
        this.btnShare = btnShare;
        this.btnSave = btnSave;
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component for callers that have none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.dialog_share, and the layout id determines the
        // concrete binding returned.
        return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, root, attachToRoot, component);
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and attach false, so the returned root has no parent yet.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogShareBinding bind(@NonNull View view) {
        // Only a view inflated from dialog_share yields a DialogShareBinding; for any other view
        // the cast throws.
        return (DialogShareBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_share);
    }
}
