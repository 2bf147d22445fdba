/*
 * Declares the five views of a tutorial item layout (a SafeShadowLayout, a ConstraintLayout, an
 * icon, a title and a description) and the ways to get a binding for it. Each inflate overload
 * ends in inflateInternal with R.layout.layout_tutorial_item, and the ones without a component use
 * DataBindingUtil's default. bind wraps a view that was already inflated from that layout. The
 * constructor takes the views in the alphabetical order of its fields, which is not the order of
 * their slots in the subclass's mapped array.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lib.bizcommon.ui.widget.SafeShadowLayout;
import com.smart.scan.R;

public abstract class LayoutTutorialItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final SafeShadowLayout shadowLayout;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;
    public LayoutTutorialItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout constraintLayout
        , ImageView ivIcon
        , SafeShadowLayout shadowLayout
        , TextView tvDesc
        , TextView tvTitle
        ) {
        // The local field count goes straight to ViewDataBinding, which sizes its table of
        // observed fields from it; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.ivIcon = ivIcon;
        this.shadowLayout = shadowLayout;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Root is null and attachToRoot is false, so the caller must add the returned root view to
        // a parent itself.
        return (LayoutTutorialItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_tutorial_item, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutTutorialItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_tutorial_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutTutorialItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTutorialItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LayoutTutorialItemBinding) bind(bindingComponent, view, R.layout.layout_tutorial_item);
    }
}
