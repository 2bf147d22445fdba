/*
 * Declares the two text views of the result-operator layout, one for retaking a photo and one for
 * saving, and offers ways to get a binding for it. Every inflate overload ends in inflateInternal
 * with R.layout.layout_result_operator. The overloads without a component argument fill in
 * DataBindingUtil's default component, and bind does the same for a view that is already inflated.
 * The object returned is cast from what the library builds for that layout, and its fields are
 * final and set once by the constructor.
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

public abstract class LayoutResultOperatorBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvRePhoto;
    @NonNull
    public final TextView tvSave;
    public LayoutResultOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvRePhoto
        , TextView tvSave
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvRePhoto = tvRePhoto;
        this.tvSave = tvSave;
    }
    @NonNull
    public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root is left detached and its
        // layout params are not taken from any container.
        return (LayoutResultOperatorBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_result_operator, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutResultOperatorBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_result_operator, root, attachToRoot, bindingComponent);
    }
    public static LayoutResultOperatorBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutResultOperatorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LayoutResultOperatorBinding) bind(bindingComponent, view, R.layout.layout_result_operator);
    }
}
