/*
 * Declares the typed view fields of item_file_info and the static ways to obtain them. All three
 * inflate overloads end in inflateInternal with this layout's id, and they fill in
 * DataBindingUtil's default component when the caller gives none. bind wraps a view that was
 * inflated earlier. The constructor only stores the views that the implementation subclass hands
 * it after mapping the tree.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.item_file_info: one final field per view with an id.
 */
public abstract class ItemFileInfoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutItem;

    @NonNull
    public final ImageView ivFileIcon;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvUpdateTime;

    @NonNull
    public final TextView tvFileSize;

    public ItemFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutItem, ImageView ivFileIcon, TextView tvFileName, TextView tvUpdateTime, TextView tvFileSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutItem = layoutItem;
        this.ivFileIcon = ivFileIcon;
        this.tvFileName = tvFileName;
        this.tvUpdateTime = tvUpdateTime;
        this.tvFileSize = tvFileSize;
    }

    @NonNull
    public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFileInfoBinding>inflateInternal(inflater, R.layout.item_file_info, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the result is detached and its root's layout
        // params are not built against any parent, so the caller must add the root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFileInfoBinding bind(@NonNull View view) {
        // The cast holds only for a view that is the root of an item_file_info inflation.
        return (ItemFileInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_file_info);
    }
}
