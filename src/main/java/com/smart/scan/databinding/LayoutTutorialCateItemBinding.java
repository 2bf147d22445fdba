/*
 * Declares the views of a tutorial category layout: an embedded title-item binding and a
 * RecyclerView. The inflate and bind overloads all resolve to R.layout.layout_tutorial_cate_item,
 * using DataBindingUtil's default component unless one is passed in. Because titleItem is itself a
 * binding and not a view, callers reach the title text through titleItem.tvTitle, and its root
 * view is part of this layout's tree.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

public abstract class LayoutTutorialCateItemBinding extends ViewDataBinding {
    @NonNull
    public final LayoutTitleItemBinding titleItem;
    @NonNull
    public final RecyclerView rvTeachItems;
    public LayoutTutorialCateItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutTitleItemBinding titleItem
        , RecyclerView rvTeachItems
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Keeping the included layout as its own binding lets the subclass pass rebinds,
        // invalidation and the lifecycle owner on to it.
        this.titleItem = titleItem;
        this.rvTeachItems = rvTeachItems;
    }
    @NonNull
    public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LayoutTutorialCateItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_tutorial_cate_item, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated root is added to root right away. With false it only
        // gets layout params from root, and only if root is non-null.
        return (LayoutTutorialCateItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_tutorial_cate_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutTutorialCateItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTutorialCateItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LayoutTutorialCateItemBinding) bind(bindingComponent, view, R.layout.layout_tutorial_cate_item);
    }
}
