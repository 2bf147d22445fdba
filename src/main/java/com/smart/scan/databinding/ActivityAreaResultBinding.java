/*
 * Gives typed access to the views of the area result layout: a title bar, a radio group with two
 * tab buttons, a text view, an image view and the nested binding of an included copy-and-share
 * layout. The static inflate and bind overloads that omit a component look up
 * DataBindingUtil.getDefaultComponent() and hand off to the deprecated overloads, which create the
 * binding through ViewDataBinding. All fields are final, so the set of views is fixed at
 * construction.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;

public abstract class ActivityAreaResultBinding extends ViewDataBinding {

    /**
     * A full binding object for the included layout rather than a plain view, so its own views are
     * reached through it.
     */
    @NonNull
    public final LayoutCopyAndShareBinding copyAndShareBinding;

    @NonNull
    public final ImageView areaImage;

    @NonNull
    public final RadioButton resultTab;

    @NonNull
    public final RadioButton sourceTab;

    @NonNull
    public final RadioGroup tabGroup;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView resultText;

    /**
     * Called by the concrete subclass with views it has already cast; the base class keeps the
     * root and the count of observed slots.
     */
    public ActivityAreaResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LayoutCopyAndShareBinding copyAndShareBinding, ImageView areaImage , RadioButton resultTab,
        RadioButton sourceTab, RadioGroup tabGroup, TitleBar titleBar, TextView resultText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.copyAndShareBinding = copyAndShareBinding;
        this.areaImage = areaImage;
        this.resultTab = resultTab;
        this.sourceTab = sourceTab;
        this.tabGroup = tabGroup;
        this.titleBar = titleBar;
        this.resultText = resultText;
    }

    @NonNull
    public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Creates the binding with no parent and no attachment; the caller is responsible for
        // placing the root view.
        return ViewDataBinding.<ActivityAreaResultBinding>inflateInternal(inflater, R.layout.activity_area_result, null, false, component);
    }

    @NonNull
    public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // root may be null when attachToParent is false; the layout id is always
        // activity_area_result.
        return ViewDataBinding.<ActivityAreaResultBinding>inflateInternal(inflater, R.layout.activity_area_result, root, attachToParent, component);
    }

    public static ActivityAreaResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityAreaResultBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast succeeds only if the view came from
        // activity_area_result.
        return (ActivityAreaResultBinding)bind(component, view, R.layout.activity_area_result);
    }
}
