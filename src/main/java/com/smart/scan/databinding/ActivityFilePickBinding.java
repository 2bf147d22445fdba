/*
 * Entry points for the activity_file_pick binding: callers obtain an instance through the static
 * inflate overloads or through bind, and the concrete binding fills in the views. All inflate
 * overloads end in inflateInternal with R.layout.activity_file_pick; the shorter ones fill in the
 * default DataBindingComponent and, in the one-argument form, no parent and no attachment.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.activity_file_pick: one final field per view with an id.
 */
public abstract class ActivityFilePickBinding extends ViewDataBinding {
    public ActivityFilePickBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFilePickBinding>inflateInternal(inflater, R.layout.activity_file_pick, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout parameters from XML are not applied and the view is
        // not attached, so the caller must add it to a container itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFilePickBinding bind(@NonNull View view) {
        // The view must be the root of an activity_file_pick layout, because the binding is looked
        // up by that layout id and cast to this type.
        return (ActivityFilePickBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_file_pick);
    }
}
