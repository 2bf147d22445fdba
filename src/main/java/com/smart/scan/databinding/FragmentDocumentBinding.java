/*
 * Provides typed view handles for the fragment_document layout: title, edit, select-all and cancel
 * texts, a search field, a sync text, a content frame, document and group lists, an empty-state
 * layout and a delete text. The binding is created by the inflate overloads, which all end in the
 * four-argument one, or by bind on an existing view. FragmentDocumentBindingImpl casts slots 1 to
 * 11 and passes them in constructor order.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.smart.scan.R;

/**
 * Binding for R.layout.fragment_document: one final field per view with an id.
 */
public abstract class FragmentDocumentBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;

    /**
     * tvEdit, tvSelectAll and tvCancel are all TextView and sit in slots 2 to 4; their order is
     * the only thing that tells them apart.
     */
    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView tvCancel;

    /**
     * The only EditText, taken from slot 5.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final TextView tvSyncNow;

    @NonNull
    public final FrameLayout layoutContent;

    /**
     * rvDocument is slot 8 and rvGroup is slot 9; both are RecyclerView.
     */
    @NonNull
    public final RecyclerView rvDocument;

    @NonNull
    public final RecyclerView rvGroup;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final TextView tvDelete;

    /**
     * Takes eleven views in slot order 1 to 11; keep this list aligned with the casts in
     * FragmentDocumentBindingImpl.
     */
    public FragmentDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvEdit, TextView tvSelectAll, TextView tvCancel, EditText etSearch, TextView tvSyncNow, FrameLayout layoutContent, RecyclerView rvDocument, RecyclerView rvGroup, LinearLayout layoutEmpty, TextView tvDelete) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
        this.tvEdit = tvEdit;
        this.tvSelectAll = tvSelectAll;
        this.tvCancel = tvCancel;
        this.etSearch = etSearch;
        this.tvSyncNow = tvSyncNow;
        this.layoutContent = layoutContent;
        this.rvDocument = rvDocument;
        this.rvGroup = rvGroup;
        this.layoutEmpty = layoutEmpty;
        this.tvDelete = tvDelete;
    }

    @NonNull
    public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_document; whether it attaches to root follows attachToRoot.
        return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, R.layout.fragment_document, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached and has no parent layout params; callers that need them should
        // use an overload that takes root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDocumentBinding bind(@NonNull View view) {
        // The cast holds only for views from fragment_document.
        return (FragmentDocumentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_document);
    }
}
