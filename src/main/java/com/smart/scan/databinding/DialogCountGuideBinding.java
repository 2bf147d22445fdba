/*
 * Holds the three views with ids in the dialog_count_guide layout: a no-more-tips row, its image
 * and a confirm text view. The inflate overloads all forward to the four-argument one, and bind
 * wraps a view already built from the layout. DialogCountGuideBindingImpl supplies the views in
 * constructor order.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.R;

/**
 * Binding for R.layout.dialog_count_guide: one final field per view with an id.
 */
public abstract class DialogCountGuideBinding extends ViewDataBinding {
    /**
     * Comes from slot 1 in the DialogCountGuideBindingImpl table.
     */
    @NonNull
    public final LinearLayout layoutNoMoreTips;

    @NonNull
    public final ImageView ivNoMoreTips;

    /**
     * Comes from slot 3 and is typed as a TextView, matching the cast in
     * DialogCountGuideBindingImpl.
     */
    @NonNull
    public final TextView btnConfirm;

    /**
     * Argument order must match slots 1, 2 and 3 in DialogCountGuideBindingImpl.
     */
    public DialogCountGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutNoMoreTips, ImageView ivNoMoreTips, TextView btnConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutNoMoreTips = layoutNoMoreTips;
        this.ivNoMoreTips = ivNoMoreTips;
        this.btnConfirm = btnConfirm;
    }

    @NonNull
    public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses the dialog_count_guide layout id, which also decides that the library builds
        // DialogCountGuideBindingImpl.
        return ViewDataBinding.<DialogCountGuideBinding>inflateInternal(inflater, R.layout.dialog_count_guide, root, attachToRoot, component);
    }

    @NonNull
    public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attach, so the view comes back unattached for the caller to
        // add to a window or container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCountGuideBinding bind(@NonNull View view) {
        // The cast fails for a view from any other layout.
        return (DialogCountGuideBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_count_guide);
    }
}
