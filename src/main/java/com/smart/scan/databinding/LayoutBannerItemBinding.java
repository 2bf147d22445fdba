/*
 * Declares the single typed field of layout__banner_item, a Banner view from the com.youth.banner
 * library, and static ways to obtain the binding. The inflate overloads end in inflateInternal
 * with this layout id, adding DataBindingUtil's default component when none is given. bind wraps a
 * view already inflated.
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
import com.youth.banner.Banner;

/**
 * Binding for R.layout.layout__banner_item: one final field per view with an id.
 */
public abstract class LayoutBannerItemBinding extends ViewDataBinding {
    /**
     * The banner is only stored; this binding sets no adapter or data on it.
     */
    @NonNull
    public final Banner topBanner;

    public LayoutBannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Banner topBanner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBanner = topBanner;
    }

    @NonNull
    public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only overload that names the layout; the others reach it.
        return ViewDataBinding.<LayoutBannerItemBinding>inflateInternal(inflater, R.layout.layout__banner_item, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached with no parent, so the caller adds the root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBannerItemBinding bind(@NonNull View view) {
        // Holds only for the root of a layout__banner_item inflation.
        return (LayoutBannerItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout__banner_item);
    }
}
