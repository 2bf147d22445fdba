/*
 * Declares typed fields for the views of item_share_format that carry ids: a container, an image,
 * a label and a check box. It also gives static ways to obtain the binding. The inflate overloads
 * all reach inflateInternal with this layout id and add DataBindingUtil's default component when
 * none is given, and bind wraps an existing view of the layout. The constructor stores whatever
 * views the implementation subclass maps.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.item_share_format: one final field per view with an id.
 */
public abstract class ItemShareFormatBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final CheckBox checkBox;

    public ItemShareFormatBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView imageView, TextView textView, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.imageView = imageView;
        this.textView = textView;
        this.checkBox = checkBox;
    }

    @NonNull
    public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only overload that names the layout; the other inflate forms end here.
        return ViewDataBinding.<ItemShareFormatBinding>inflateInternal(inflater, R.layout.item_share_format, root, attachToRoot, component);
    }

    @NonNull
    public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller adds the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShareFormatBinding bind(@NonNull View view) {
        // The view must be the root of an item_share_format inflation for the cast to hold.
        return (ItemShareFormatBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_share_format);
    }
}
