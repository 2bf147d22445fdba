/*
 * Declares typed fields for the four text buttons of layout_area_operator (undo, redo, clear and
 * result) and the static ways to obtain them. Every inflate overload reaches inflateInternal with
 * this layout id, supplying DataBindingUtil's default component when none is passed. bind wraps a
 * view already inflated. The constructor stores whatever views the implementation subclass maps.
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
import com.smart.scan.R;

/**
 * Binding for R.layout.layout_area_operator: one final field per view with an id.
 */
public abstract class LayoutAreaOperatorBinding extends ViewDataBinding {
    /**
     * The buttons are TextViews, and this binding attaches no listeners to them.
     */
    @NonNull
    public final TextView undoButton;

    @NonNull
    public final TextView redoButton;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final TextView resultButton;

    public LayoutAreaOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView undoButton, TextView redoButton, TextView clearButton, TextView resultButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.clearButton = clearButton;
        this.resultButton = resultButton;
    }

    @NonNull
    public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only overload that names the layout; the others funnel into it.
        return ViewDataBinding.<LayoutAreaOperatorBinding>inflateInternal(inflater, R.layout.layout_area_operator, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller adds the root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutAreaOperatorBinding bind(@NonNull View view) {
        // Valid only for the root of a layout_area_operator inflation.
        return (LayoutAreaOperatorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_area_operator);
    }
}
