/*
 * Shows the user's scanned documents as a list with select-and-delete editing. When
 * AppFeatures.isToolVariant() is true, a group (folder) level sits above that list. The fields
 * mode and currentFolder hold the shared state: user actions pass the search text and
 * currentFolder to DocumentPresenter, which reports results back through the DocumentView
 * callbacks. Those callbacks post their view updates through BackgroundExecutor and use mode to
 * choose whether rvGroup or rvDocument is shown. The edit buttons act on groupAdapter in group
 * mode with an empty search, and on the document adapter otherwise.
 */
package com.smart.scan.homepage.document.view;

import app.dialog2.LoadingDialog;

import app.document.DocumentPresenter;

import appcontext.AppContextHolder;

import executor.BackgroundExecutor;

import app.document2.DocumentGroup;
import app.document2.ScanItem;

import app.util4.ClickGuard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.databinding.FragmentDocumentBinding;
import com.smart.scan.homepage.document.adapter.CallBack;
import com.smart.scan.homepage.document.adapter.DocumentAdapter;
import com.smart.scan.homepage.document.adapter.DocumentGroupAdapter;
import com.smart.scan.platform.AppFeatures;

import java.util.List;

public class DocumentFragment extends Fragment implements DocumentView, View.OnClickListener {

    public FragmentDocumentBinding binding;

    public DocumentAdapter adapter;

    public LoadingDialog loadingDialog;

    public DocumentPresenter presenter;

    /**
     * Set only in onCreate for the tool variant. It enables the folder prefix in the title and the
     * back-to-groups step in onBackPressed.
     */
    public boolean folderEnabled = false;

    /**
     * MODE_GROUP shows the group list and MODE_NORMAL shows documents. Clicking a group switches
     * to MODE_NORMAL, and onBackPressed switches back when folderEnabled is set.
     */
    public int mode = MODE_NORMAL;

    /**
     * Name of the opened group; an empty string means no group is open. It is passed with each
     * presenter load, filter and delete so that results stay scoped to that group.
     */
    public String currentFolder = "";

    public static final int MODE_NORMAL = 0;
    public static final int MODE_GROUP = 1;

    public DocumentGroupAdapter groupAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding must exist before initViews runs, because initViews reads it throughout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_document, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mode and folderEnabled are already set when
        // initViews builds the first title.
        if (AppFeatures.isToolVariant()) {
            folderEnabled = true;
            mode = MODE_GROUP;
        }
        // The presenter is created with this fragment as its DocumentView.
        presenter = new DocumentPresenter(this);
    }

    public final void initViews() {
        // Starts with a count of 0 until totalSizeChange reports the real total.
        updateTitleText(0);
        binding.tvEdit.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.tvSelectAll.setOnClickListener(this);

        binding.rvDocument.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DocumentAdapter(getActivity());
        // delete and update pass the current keyword and folder so the reloaded list keeps its
        // filter. selectedStatusChange rewrites the delete button's counter from the presenter's
        // checked count.
        adapter.setCallBack(new CallBack() {
            @Override
            public void delete() {
                if (presenter != null) {
                    presenter.removeCheckedItemsAsync(getSearchKeyword(), currentFolder);
                }
            }

            @Override
            public void selectedStatusChange() {
                binding.tvDelete.setText(AppContextHolder.getContext().getString(R.string.delete_num, presenter.countCheckedItems()));
            }

            @Override
            public void update(ScanResultBean scanResultBean) {
                if (presenter != null) {
                    presenter.updateItemInBackground(scanResultBean, getSearchKeyword(), currentFolder);
                }
            }
        });
        binding.rvDocument.setAdapter(adapter);


        binding.rvGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupAdapter = new DocumentGroupAdapter();
        groupAdapter.setCallback(new DocumentGroupAdapter.GroupCallback() {
            @Override
            public void onItemClicked(@NonNull DocumentGroup group) {
                // Opening a group leaves group mode and scopes later loads to that group's name.
                // The title uses the group's own count until the presenter reports a new total.
                // Edit mode is turned off so a pending group selection does not carry over.
                mode = MODE_NORMAL;
                currentFolder = group.getName();
                updateTitleText(group.getCount());
                if (presenter != null) {
                    presenter.filterByGroup(getSearchKeyword(), group.getName());
                }
                setEditModeUi(false);
                if (groupAdapter != null) {
                    groupAdapter.setSelectMode(false);
                }
            }

            @Override
            public void selectedStatusChange() {
                binding.tvDelete.setText(AppContextHolder.getContext().getString(R.string.delete_num, presenter.countCheckedGroups()));
            }
        });
        binding.rvGroup.setAdapter(groupAdapter);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change re-filters within the current folder; an empty string is passed
                // on unchanged.
                if (presenter != null && editable != null) {
                    presenter.filterItems(editable.toString(), currentFolder);
                }
            }
        });

        // tvDelete gets its listener only from setEditModeUi(true), so it cannot fire outside edit
        // mode.
        binding.tvSyncNow.setOnClickListener(this);
    }

    /**
     * Hides MainActivity's bottom views during selection; does nothing under any other host
     * activity.
     */
    public final void showMainActivityUi() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomViews();
        }
    }

    /**
     * In group mode the title is a fixed literal and total is ignored. Otherwise it is the
     * formatted file count, prefixed when folderEnabled is set and a folder is open: with
     * currentFolder "Receipts" the title becomes "Receipts >" followed by the count text.
     */
    public final void updateTitleText(int total) {
        if (mode == MODE_GROUP) {
            binding.tvTitle.setText("分类");
        } else {
            String title = AppContextHolder.getContext().getString(R.string.file_total_num, total);
            if (folderEnabled) {
                if (!TextUtils.isEmpty(currentFolder)) {
                    title = currentFolder + " >" + title;
                }
                binding.tvTitle.setText(title);
            } else {
                binding.tvTitle.setText(title);
            }
        }
    }

    public final String getSearchKeyword() {
        // Never returns null. An empty result is the condition the click handlers use to act on
        // groups rather than documents.
        return binding.etSearch.getText() == null ? "" : binding.etSearch.getText().toString();
    }

    /**
     * Shows MainActivity's bottom views again when selection ends.
     */
    public final void hideMainActivityUi() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomViews();
        }
    }

    /**
     * true swaps Edit for Select all, Cancel and a Delete button whose counter is reset to 0.
     * false makes Delete INVISIBLE rather than GONE and removes its listener. Adapter edit state
     * is left to the callers.
     */
    public final void setEditModeUi(boolean showSelectMode) {
        if (showSelectMode) {
            binding.tvEdit.setVisibility(View.GONE);
            binding.tvSelectAll.setVisibility(View.VISIBLE);
            binding.tvCancel.setVisibility(View.VISIBLE);
            binding.tvDelete.setVisibility(View.VISIBLE);
            binding.tvDelete.setOnClickListener(this);
            binding.tvDelete.setText(AppContextHolder.getContext().getString(R.string.delete_num, 0));
            showMainActivityUi();
        } else {
            binding.tvEdit.setVisibility(View.VISIBLE);
            binding.tvSelectAll.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvDelete.setVisibility(View.INVISIBLE);
            binding.tvDelete.setOnClickListener(null);
            hideMainActivityUi();
        }
    }

    /**
     * Consumes back in priority order: leave document edit mode, then leave group selection, then
     * return from an open folder to the group list. Returns false only when none of these applies,
     * so the host can handle back itself.
     */
    public boolean onBackPressed() {
        if (mode == MODE_NORMAL && adapter != null && adapter.isEditMode()) {
            adapter.setEditMode(false);
            adapter.clearSelection();
            setEditModeUi(false);
            return true;
        }
        if (mode == MODE_GROUP && groupAdapter != null && groupAdapter.getSelectMode()) {
            groupAdapter.setSelectMode(false);
            groupAdapter.deselectAll();
            setEditModeUi(false);
            return true;
        }
        if (folderEnabled && mode == MODE_NORMAL) {
            // Clearing currentFolder and searching with only the keyword reloads the top level.
            // The group list then arrives through onGroupChange.
            mode = MODE_GROUP;
            currentFolder = "";
            if (presenter != null) {
                presenter.search(getSearchKeyword());
            }
            return true;
        }
        return false;
    }

    @Override
    public void showHideLoading(boolean isShow) {
        if (isShow) {
            // Each show stores the new dialog, so a later hide dismisses the most recent one.
            loadingDialog = LoadingDialog.show(getActivity());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Unregistering before super stops the presenter from delivering events to a destroyed
            // fragment.
            presenter.unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    public void onDataChange(List<ScanItem> list, boolean isSearchMode, String collection) {
        // The posted task runs later, so isAdded is checked inside it in case the fragment has
        // been detached by then.
        BackgroundExecutor.post(() -> {
            if (!isAdded()) {
                return;
            }
            // && binds tighter than ||, so documents show in MODE_NORMAL, or in group mode only
            // for a search result whose collection equals currentFolder. For example, in group
            // mode with currentFolder "", a search result with collection "" shows documents,
            // while one with collection "A" only hides rvDocument.
            if (isSearchMode && TextUtils.equals(currentFolder, collection) || mode == MODE_NORMAL) {
                binding.rvGroup.setVisibility(View.GONE);
                // A null list and an empty list both show the empty layout and leave the adapter's
                // previous items untouched.
                if (list == null || list.size() == 0) {
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                    binding.layoutContent.setVisibility(View.GONE);
                } else {
                    binding.layoutEmpty.setVisibility(View.GONE);
                    binding.layoutContent.setVisibility(View.VISIBLE);
                    binding.rvDocument.setVisibility(View.VISIBLE);
                    adapter.refreshItems(list);
                }
            } else {
                binding.rvDocument.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onGroupChange(List<DocumentGroup> list) {
        // showGroups fills the group list only in group mode; in normal mode it hides rvGroup.
        BackgroundExecutor.post(() -> showGroups(list));
    }

    @Override
    public void totalSizeChange(int total) {
        BackgroundExecutor.post(() -> updateTotalCount(total));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // ClickGuard drops rapid repeated clicks before any branch runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_select_all:
                // In group mode a non-empty search shows documents, so the document adapter is the
                // target then. The same test recurs in each edit case below.
                if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchKeyword())) {
                    groupAdapter.selectAll();
                    groupAdapter.notifyDataSetChanged();
                } else {
                    adapter.selectAll();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_cancel:
                if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchKeyword())) {
                    // Cancel works in two steps. With a selection it only clears it and resets the
                    // counter. Pressed again with nothing selected, it leaves edit mode and
                    // unchecks everything in the presenter.
                    if (groupAdapter.hasSelection()) {
                        groupAdapter.deselectAll();
                        binding.tvDelete.setText(AppContextHolder.getContext().getString(R.string.delete_num, 0));
                    } else {
                        setEditModeUi(false);
                        groupAdapter.setSelectMode(false);
                        presenter.uncheckAllGroups();
                        groupAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter.hasSelectedItems()) {
                        adapter.clearSelection();
                        binding.tvDelete.setText(AppContextHolder.getContext().getString(R.string.delete_num, 0));
                    } else {
                        setEditModeUi(false);
                        adapter.setEditMode(false);
                        presenter.uncheckAllItems();
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_edit:
                setEditModeUi(true);
                if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchKeyword())) {
                    groupAdapter.setSelectMode(true);
                    groupAdapter.notifyDataSetChanged();
                } else {
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                if (presenter != null) {
                    // Edit mode is closed first; the presenter then deletes checked groups or
                    // checked items, chosen by the same group/search test.
                    setEditModeUi(false);
                    if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchKeyword())) {
                        groupAdapter.setSelectMode(false);
                        presenter.deleteCheckedGroupsInBackground();
                    } else {
                        adapter.setEditMode(false);
                        presenter.removeCheckedItemsAsync(getSearchKeyword(), currentFolder);
                    }
                }
                break;
            case R.id.tv_sync_now:
                // Hides the sync entry before asking the presenter to refresh.
                showHideSyncNow(false);
                if (presenter != null) {
                    presenter.onRefresh();
                }
                break;
            default: break;
        }
    }

    @Override
    public void refresh() {
        if (presenter != null) {
            // Reloads with the current keyword and folder, the same call onResume and
            // setUserVisibleHint make.
            presenter.loadDataInBackground(getSearchKeyword(), currentFolder);
        }
    }

    @Override
    public void showHideSyncNow(boolean show) {
        binding.tvSyncNow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a reload; becoming hidden does nothing beyond super.
        if (isVisibleToUser) {
            if (presenter != null) {
                presenter.loadDataInBackground(getSearchKeyword(), currentFolder);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadDataInBackground(getSearchKeyword(), currentFolder);
        }
    }

    private void updateTotalCount(int total) {
        // Runs from the task posted by totalSizeChange; the isAdded check avoids touching the
        // binding after detach.
        if (!isAdded()) {
            return;
        }
        updateTitleText(total);
    }

    private void showGroups(List<DocumentGroup> groups) {
        if (!isAdded()) {
            return;
        }
        if (mode == MODE_GROUP) {
            // Group mode hides the document list before deciding between the empty layout and the
            // groups.
            binding.rvDocument.setVisibility(View.GONE);
            if (groups == null || groups.isEmpty()) {
                binding.layoutEmpty.setVisibility(View.VISIBLE);
                binding.layoutContent.setVisibility(View.GONE);
            } else {
                binding.layoutEmpty.setVisibility(View.GONE);
                binding.layoutContent.setVisibility(View.VISIBLE);
                binding.rvGroup.setVisibility(View.VISIBLE);
                if (groupAdapter != null) {
                    groupAdapter.setList(groups);
                }
            }
        } else {
            binding.rvGroup.setVisibility(View.GONE);
        }
    }
}
