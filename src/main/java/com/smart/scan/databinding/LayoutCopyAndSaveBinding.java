/*
 * Holds typed references to the copy and save buttons of the copy-and-save layout, and offers the
 * static entry points that create or attach that binding. Every inflate overload ends in
 * inflateInternal with R.layout.layout_copy_and_save, so all paths inflate the same resource.
 * Overloads without a component argument fill it in with DataBindingUtil.getDefaultComponent().
 * bind works the other way round: it wraps a view hierarchy that was already inflated from this
 * layout. A subclass supplies the two buttons through the constructor, and after that the final
 * fields are never reassigned.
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

public abstract class LayoutCopyAndSaveBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnSave;

  /**
   * Receives buttons already located in the view tree; _localFieldCount is handed unchanged to
   * ViewDataBinding, which sizes its observable-field tracking from it.
   */
  public LayoutCopyAndSaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCopy, Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnSave = btnSave;
  }

  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and the caller must add the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCopyAndSaveBinding>inflateInternal(inflater, R.layout.layout_copy_and_save, root, attachToRoot, component);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCopyAndSaveBinding>inflateInternal(inflater, R.layout.layout_copy_and_save, null, false, component);
  }

  /**
   * view must be the root of a layout_copy_and_save hierarchy, because the overload below casts
   * the result to this type.
   */
  public static LayoutCopyAndSaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  public static LayoutCopyAndSaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCopyAndSaveBinding)bind(component, view, R.layout.layout_copy_and_save);
  }
}
