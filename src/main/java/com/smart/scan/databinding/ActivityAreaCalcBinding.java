/*
 * Exposes the views of the area calculation screen's layout as public final fields and offers
 * static factories that inflate that layout or bind an existing view to it. Each inflate and bind
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated counterpart, which does the work through ViewDataBinding. The object returned is a
 * concrete subclass whose constructor fills the four fields, one of them a nested binding for an
 * included operator layout.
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

import com.lib.base.ui.widget.TitleBar;
import com.smart.area.AreaView;
import com.smart.scan.R;

public abstract class ActivityAreaCalcBinding extends ViewDataBinding {

    @NonNull
    public final LayoutAreaOperatorBinding areaOperatorBinding;

    @NonNull
    public final AreaView areaView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tipsText;

    /**
     * Stores the views found by the subclass; _localFieldCount is the number of observed slots the
     * base class tracks, and the concrete subclass passes 1 here for the included operator
     * binding.
     */
    public ActivityAreaCalcBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LayoutAreaOperatorBinding areaOperatorBinding, AreaView areaView , TitleBar titleBar,
        TextView tipsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.areaOperatorBinding = areaOperatorBinding;
        this.areaView = areaView;
        this.titleBar = titleBar;
        this.tipsText = tipsText;
    }

    @NonNull
    public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates activity_area_calc with no parent and without attaching, so the caller must
        // place the returned root view itself.
        return ViewDataBinding.<ActivityAreaCalcBinding>inflateInternal(inflater, R.layout.activity_area_calc, null, false, component);
    }

    @NonNull
    public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // With attachToParent true the inflated root is added to root; with false, root only
        // supplies layout parameters and the view comes back unattached.
        return ViewDataBinding.<ActivityAreaCalcBinding>inflateInternal(inflater, R.layout.activity_area_calc, root, attachToParent, component);
    }

    public static ActivityAreaCalcBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityAreaCalcBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that was already inflated from activity_area_calc; the cast assumes the
        // view really came from that layout.
        return (ActivityAreaCalcBinding)bind(component, view, R.layout.activity_area_calc);
    }
}
