/*
 * Gives typed access to the tutorial list and the top image of the fragment_tutorial layout. All
 * inflate overloads end in the four-argument one, which names the layout, and bind wraps a view
 * already inflated from it. The constructor receives rvTutorial and ivTopVip from a subclass and
 * only stores them.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.smart.scan.R;

/**
 * Binding for R.layout.fragment_tutorial: one final field per view with an id.
 */
public abstract class FragmentTutorialBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvTutorial;

    @NonNull
    public final ImageView ivTopVip;

    /**
     * Parameters arrive in slot order, the list first and then the image, and are assigned once.
     */
    public FragmentTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvTutorial, ImageView ivTopVip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvTutorial = rvTutorial;
        this.ivTopVip = ivTopVip;
    }

    @NonNull
    public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Substitutes DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_tutorial under root; the layout id also selects the concrete
        // binding.
        return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the caller adds the root view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTutorialBinding bind(@NonNull View view) {
        // Valid only for a view from fragment_tutorial; a view from any other layout makes the
        // cast fail.
        return (FragmentTutorialBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_tutorial);
    }
}
