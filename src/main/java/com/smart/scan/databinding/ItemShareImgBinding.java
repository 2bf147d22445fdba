/*
 * Declares typed fields for the image and check box of item_share_img, and static ways to obtain a
 * binding. Each inflate overload ends in inflateInternal with this layout id, using
 * DataBindingUtil's default component when none is given. bind wraps a view inflated earlier. The
 * constructor stores the views that the implementation subclass maps from the tree.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.item_share_img: one final field per view with an id.
 */
public abstract class ItemShareImgBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final CheckBox checkBox;

    public ItemShareImgBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.checkBox = checkBox;
    }

    @NonNull
    public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only overload that names the layout; every other inflate call ends here.
        return ViewDataBinding.<ItemShareImgBinding>inflateInternal(inflater, R.layout.item_share_img, root, attachToRoot, component);
    }

    @NonNull
    public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached with no parent, so its caller adds the root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShareImgBinding bind(@NonNull View view) {
        // Holds only for a view that is the root of item_share_img.
        return (ItemShareImgBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_share_img);
    }
}
