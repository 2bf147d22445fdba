/*
 * Declares the typed view bindings for the sample guide layout: a view pager, a sliding indicator,
 * a button row and an enter text view. The constructor stores the four views handed in by a
 * concrete subclass. The static factories either inflate the layout or bind a view that is already
 * inflated. The inflate and bind overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their component-taking counterparts, so every path ends
 * in inflateInternal or bind with R.layout.view_sample_guide.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.widget.SlidingIndicator;

public abstract class ViewSampleGuideBinding extends ViewDataBinding {
    @NonNull
    public final SlidingIndicator slidingIndicator;
    @NonNull
    public final LinearLayout llBtn;
    @NonNull
    public final TextView tvEnter;
    @NonNull
    public final ViewPager viewPager;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The four views must already be resolved
     * from the inflated layout, because the fields are final and marked non-null.
     */
    public ViewSampleGuideBinding(Object bindingComponent, View root, int localFieldCount, SlidingIndicator indicator, LinearLayout llBtn, TextView tvEnter, ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.slidingIndicator = indicator;
        this.llBtn = llBtn;
        this.tvEnter = tvEnter;
        this.viewPager = viewpager;
    }

    @Deprecated
    @NonNull
    public static ViewSampleGuideBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // root is null and attachToRoot is false, so the returned binding's root view has no
        // parent and the caller must add it somewhere.
        return inflateInternal(inflater, R.layout.view_sample_guide, null, false, component);
    }

    @NonNull
    public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSampleGuideBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewSampleGuideBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewSampleGuideBinding) inflateInternal(inflater, R.layout.view_sample_guide, root, attachToRoot, component);
    }

    @Deprecated
    public static ViewSampleGuideBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (ViewSampleGuideBinding) bind(component, view, R.layout.view_sample_guide);
    }

    public static ViewSampleGuideBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
