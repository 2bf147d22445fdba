/*
 * Gives typed access to the title bar and list views of the activity_subfeatures layout. A caller
 * either inflates the layout through one of the inflate overloads, which all funnel into the
 * four-argument one, or wraps an already inflated view with bind. ActivitySubfeaturesBindingImpl
 * then resolves the two views from its slot array and passes them to the constructor here, so the
 * fields are set once and never change.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;

/**
 * Binding for R.layout.activity_subfeatures: one final field per view with an id.
 */
public abstract class ActivitySubfeaturesBinding extends ViewDataBinding {
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Takes views the subclass has already looked up and only stores them; no search of the view
     * tree happens here.
     */
    public ActivitySubfeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBar titleBar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component so callers without one can use this shorter
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here. inflateInternal inflates R.layout.activity_subfeatures
        // under root and returns the binding that belongs to that layout id.
        return ViewDataBinding.<ActivitySubfeaturesBinding>inflateInternal(inflater, R.layout.activity_subfeatures, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is inflated without parent layout
        // params and is left for the caller to attach.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySubfeaturesBinding bind(@NonNull View view) {
        // The cast only succeeds when the view came from activity_subfeatures, because the layout
        // id decides which binding class the library builds.
        return (ActivitySubfeaturesBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_subfeatures);
    }
}
