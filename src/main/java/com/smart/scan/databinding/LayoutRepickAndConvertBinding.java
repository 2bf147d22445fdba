/*
 * Holds the repick and convert buttons of the repick-and-convert layout, together with the static
 * factories for the binding. Each inflate overload reaches inflateInternal with
 * R.layout.layout_repick_and_convert. When no component is given,
 * DataBindingUtil.getDefaultComponent() is used. bind attaches a binding to an existing hierarchy
 * built from the same layout. A subclass provides both buttons in the constructor, and the final
 * fields keep them afterwards.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public abstract class LayoutRepickAndConvertBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRepick;

  @NonNull
  public final Button btnConvert;

  /**
   * Buttons arrive repick first, then convert; a subclass must keep this order or the two fields
   * will be swapped.
   */
  public LayoutRepickAndConvertBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnRepick, Button btnConvert) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRepick = btnRepick;
    this.btnConvert = btnConvert;
  }

  @NonNull
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the view to root; false only applies root's layout parameters and
    // leaves adding the view to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRepickAndConvertBinding>inflateInternal(inflater, R.layout.layout_repick_and_convert, root, attachToRoot, component);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutRepickAndConvertBinding>inflateInternal(inflater, R.layout.layout_repick_and_convert, null, false, component);
  }

  /**
   * view must be the root of a layout_repick_and_convert hierarchy, because the overload below
   * casts the result to this type.
   */
  public static LayoutRepickAndConvertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  public static LayoutRepickAndConvertBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through as given; the one-argument bind supplies the default
    // component.
    return (LayoutRepickAndConvertBinding)bind(component, view, R.layout.layout_repick_and_convert);
  }
}
