/*
 * Exposes the copy and share parts of the copy-and-share layout: two FrameLayout containers and
 * the TextView inside each. The static inflate overloads all reach inflateInternal with
 * R.layout.layout_copy_and_share. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent(). bind attaches a binding to a hierarchy that already
 * exists instead of inflating a new one. A subclass resolves the four views and passes them in,
 * and the final fields keep them for the binding's lifetime.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public abstract class LayoutCopyAndShareBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout llCopy;

  @NonNull
  public final FrameLayout llShare;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvShare;

  /**
   * The parameter order is containers first, then texts; a subclass must pass its resolved views
   * in this order or the fields will hold the wrong views.
   */
  public LayoutCopyAndShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout llCopy, FrameLayout llShare, TextView tvCopy, TextView tvShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCopy = llCopy;
    this.llShare = llShare;
    this.tvCopy = tvCopy;
    this.tvShare = tvShare;
  }

  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller is responsible for placing the
    // returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCopyAndShareBinding>inflateInternal(inflater, R.layout.layout_copy_and_share, root, attachToRoot, component);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCopyAndShareBinding>inflateInternal(inflater, R.layout.layout_copy_and_share, null, false, component);
  }

  /**
   * Meant for a view inflated from layout_copy_and_share, since the overload below casts the
   * result to this type.
   */
  public static LayoutCopyAndShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  public static LayoutCopyAndShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is forwarded as given; the one-argument bind supplies the default component
    // when none is chosen.
    return (LayoutCopyAndShareBinding)bind(component, view, R.layout.layout_copy_and_share);
  }
}
