/*
 * Gives typed access to the views of the file list layout: a search field, an action image, a
 * header row, a RecyclerView, a SmartRefreshLayout, a title bar, two text views and the nested
 * binding of an included empty-state layout. Static inflate and bind overloads either default the
 * component through DataBindingUtil.getDefaultComponent() or accept one and create the binding
 * with ViewDataBinding against activity_file_list. Being abstract, it is instantiated only through
 * a subclass that passes the located views to its constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.ui.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smart.scan.R;

public abstract class ActivityFileListBinding extends ViewDataBinding {

    @NonNull
    public final EditText searchEdit;

    /**
     * Binding object of an included layout, not a plain view; its own views are reached through
     * it.
     */
    @NonNull
    public final LayoutEmptyBinding emptyBinding;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final RecyclerView fileRecycler;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView countText;

    /**
     * Stores the nine references as final fields after the base constructor has taken the root and
     * the count of observed slots.
     */
    public ActivityFileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText searchEdit, LayoutEmptyBinding emptyBinding , ImageView actionImage, LinearLayout
        headerLayout, RecyclerView fileRecycler, SmartRefreshLayout refreshLayout, TitleBar
        titleBar, TextView infoText, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchEdit = searchEdit;
        this.emptyBinding = emptyBinding;
        this.actionImage = actionImage;
        this.headerLayout = headerLayout;
        this.fileRecycler = fileRecycler;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.infoText = infoText;
        this.countText = countText;
    }

    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent and no attachment, so the caller must place the returned root view.
        return ViewDataBinding.<ActivityFileListBinding>inflateInternal(inflater, R.layout.activity_file_list, null, false, component);
    }

    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // root supplies layout parameters; with attachToParent true the inflated view is also
        // added to it.
        return ViewDataBinding.<ActivityFileListBinding>inflateInternal(inflater, R.layout.activity_file_list, root, attachToParent, component);
    }

    public static ActivityFileListBinding bind(@NonNull View view) {
        // Uses the default component, which is null unless one was set through DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityFileListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from activity_file_list.
        return (ActivityFileListBinding)bind(component, view, R.layout.activity_file_list);
    }
}
