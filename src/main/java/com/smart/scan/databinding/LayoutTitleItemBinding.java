/*
 * Declares a single text view, tvTitle, for the title-item layout and gives the usual entry points
 * to get a binding for it. The inflate overloads all end in inflateInternal with
 * R.layout.layout_title_item, filling in DataBindingUtil's default component when none is given,
 * and bind wraps a view that already exists. The tutorial category binding embeds this layout and
 * reaches its title through a field of this type.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public abstract class LayoutTitleItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    public LayoutTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LayoutTitleItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_title_item, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutTitleItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_title_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutTitleItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTitleItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes this layout's id so the library builds the binding for layout_title_item from the
        // existing view instead of inflating a new one.
        return (LayoutTitleItemBinding) bind(bindingComponent, view, R.layout.layout_title_item);
    }
}
