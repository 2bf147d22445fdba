/*
 * Binds the normal-item layout, exposing only its LinearLayout root as normalItemLayout. Each
 * inflate overload passes R.layout.layout_normal_item to inflateInternal. The overloads that lack
 * a component argument use DataBindingUtil.getDefaultComponent(). bind reuses a view that has
 * already been inflated. A subclass passes the root view in, and the final field keeps it.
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

public abstract class LayoutNormalItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout normalItemLayout;

  /**
   * The subclass passes the root view here; the field is final and never changes.
   */
  public LayoutNormalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout normalItemLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.normalItemLayout = normalItemLayout;
  }

  @NonNull
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNormalItemBinding>inflateInternal(inflater, R.layout.layout_normal_item, root, attachToRoot, component);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutNormalItemBinding>inflateInternal(inflater, R.layout.layout_normal_item, null, false, component);
  }

  /**
   * Expects a view inflated from layout_normal_item, since the overload below casts the result.
   */
  public static LayoutNormalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  public static LayoutNormalItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is forwarded unchanged; the one-argument bind supplies the default.
    return (LayoutNormalItemBinding)bind(component, view, R.layout.layout_normal_item);
  }
}
