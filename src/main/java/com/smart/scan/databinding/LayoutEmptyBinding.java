/*
 * Wraps the empty-state layout, whose only exposed view is the LinearLayout emptyLayout. Every
 * inflate overload reaches inflateInternal with R.layout.layout_empty. The overloads without a
 * component argument use DataBindingUtil.getDefaultComponent(), and bind wraps a view that is
 * already inflated. A subclass passes the layout in through the constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public abstract class LayoutEmptyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * emptyLayout is stored once and never reassigned; the subclass passes the root view here.
   */
  public LayoutEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // yet in the hierarchy.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result carries no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutEmptyBinding>inflateInternal(inflater, R.layout.layout_empty, root, attachToRoot, component);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutEmptyBinding>inflateInternal(inflater, R.layout.layout_empty, null, false, component);
  }

  /**
   * Expects a view inflated from layout_empty; the overload below casts the result to
   * LayoutEmptyBinding.
   */
  public static LayoutEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  public static LayoutEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the given component through unchanged to the base class bind.
    return (LayoutEmptyBinding)bind(component, view, R.layout.layout_empty);
  }
}
