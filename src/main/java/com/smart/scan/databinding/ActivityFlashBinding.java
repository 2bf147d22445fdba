/*
 * Entry points for the activity_flash binding, exposing the FrameLayout with id contanier as a
 * final field set once by the constructor. All inflate overloads end in inflateInternal with
 * R.layout.activity_flash, the shorter ones filling in the default DataBindingComponent and, in
 * the one-argument form, no parent and no attachment; bind attaches to an already inflated view.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.activity_flash: one final field per view with an id.
 */
public abstract class ActivityFlashBinding extends ViewDataBinding {
    /**
     * Filled from slot 1 of the concrete binding's array, the view with id R.id.contanier.
     */
    @NonNull
    public final FrameLayout contanier;

    public ActivityFlashBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contanier) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contanier = contanier;
    }

    @NonNull
    public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFlashBinding>inflateInternal(inflater, R.layout.activity_flash, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is neither attached nor given its XML layout parameters, so
        // the caller must add it to a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFlashBinding bind(@NonNull View view) {
        // The view must be the root of an activity_flash layout, because the binding is looked up
        // by that layout id and cast to this type.
        return (ActivityFlashBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_flash);
    }
}
