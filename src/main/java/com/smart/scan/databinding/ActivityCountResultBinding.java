/*
 * Holds typed references to the views of the count result layout, including a count image view, a
 * container, an info block with four text views and the nested binding of an included result
 * operator layout. Its static inflate and bind overloads either supply
 * DataBindingUtil.getDefaultComponent() or take a component and build the binding through
 * ViewDataBinding against activity_count_result. The concrete subclass constructs it with every
 * view already located and cast.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;
import com.smart.scan.count.CountImageView;

public abstract class ActivityCountResultBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout infoLayout;

    /**
     * Nested binding for the included operator layout; its own views are reached through this
     * object.
     */
    @NonNull
    public final LayoutResultOperatorBinding resultOperatorBinding;

    @NonNull
    public final CountImageView countImage;

    @NonNull
    public final LinearLayout resultContainer;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView countUnitText;

    @NonNull
    public final TextView appNameText;

    @NonNull
    public final TextView dateTimeText;

    /**
     * Assigns each final field once; the base constructor runs first so the root and the
     * observed-slot count are in place before the views are stored.
     */
    public ActivityCountResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout infoLayout, LayoutResultOperatorBinding resultOperatorBinding ,
        CountImageView countImage, LinearLayout resultContainer, TitleBar titleBar, TextView
        countText, TextView countUnitText, TextView appNameText, TextView dateTimeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoLayout = infoLayout;
        this.resultOperatorBinding = resultOperatorBinding;
        this.countImage = countImage;
        this.resultContainer = resultContainer;
        this.titleBar = titleBar;
        this.countText = countText;
        this.countUnitText = countUnitText;
        this.appNameText = appNameText;
        this.dateTimeText = dateTimeText;
    }

    @NonNull
    public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passing null as parent means the root's layout parameters from XML are not resolved
        // against any parent, and nothing is attached.
        return ViewDataBinding.<ActivityCountResultBinding>inflateInternal(inflater, R.layout.activity_count_result, null, false, component);
    }

    @NonNull
    public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // When root is given but attachToParent is false, root only supplies layout parameters and
        // the view is returned unattached.
        return ViewDataBinding.<ActivityCountResultBinding>inflateInternal(inflater, R.layout.activity_count_result, root, attachToParent, component);
    }

    public static ActivityCountResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityCountResultBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_count_result.
        return (ActivityCountResultBinding)bind(component, view, R.layout.activity_count_result);
    }
}
