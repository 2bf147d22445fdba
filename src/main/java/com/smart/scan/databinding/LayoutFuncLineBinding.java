/*
 * Binds the function-line layout, exposing its RelativeLayout root and the title TextView inside
 * it. The inflate overloads converge on inflateInternal with R.layout.layout_func_line, and any
 * missing component is replaced by DataBindingUtil.getDefaultComponent(). bind serves views that
 * were inflated elsewhere. A subclass supplies both views, and the fields hold them for the
 * binding's lifetime.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public abstract class LayoutFuncLineBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout funcLineLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * The root container comes before the title; a subclass must keep this order.
   */
  public LayoutFuncLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout funcLineLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.funcLineLayout = funcLineLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the view to root; false only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFuncLineBinding>inflateInternal(inflater, R.layout.layout_func_line, root, attachToRoot, component);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutFuncLineBinding>inflateInternal(inflater, R.layout.layout_func_line, null, false, component);
  }

  /**
   * The view must come from layout_func_line, since the overload below casts the result to this
   * type.
   */
  public static LayoutFuncLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  public static LayoutFuncLineBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands the component through as given to the base class bind.
    return (LayoutFuncLineBinding)bind(component, view, R.layout.layout_func_line);
  }
}
