/*
 * Shows the tool tab as a RecyclerView whose rows come from cached home info and tool info.
 * onCreate starts the ViewModel loading before any view exists. onViewCreated registers for
 * events, draws the cached data from HomeInfoManager and ToolInfoManager at once, then reapplies
 * tool info whenever the ViewModel publishes it. A login change re-reads both managers. Each time
 * the tab becomes visible, it reports exposure for whatever holder sits at the adapter's banner
 * position. All these paths share adapter, layoutManager and recyclerView, and they do nothing
 * until updateHomeInfo has created the adapter.
 */
package com.smart.scan.homepage.tool;

import appcontext.AppContextHolder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.service.EventBusHelper;

import app.util4.ViewUtils;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryOneImgViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder;
import com.smart.scan.homepage.tool.adapter.CommonToolAdapter;
import com.smart.scan.homepage.tool.adapter.ToolAdapter;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;

import home.HomeInfoManager;

import event.LoginChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toolinfo.ToolInfoManager;

public class ToolFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Created only in updateHomeInfo, and only for valid home info; it survives view recreation
     * because it lives on the fragment.
     */
    public ToolAdapter adapter;
    public ToolViewModel viewModel;

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling the factory's create directly builds a fresh ViewModel each time onCreate runs,
        // rather than fetching one kept by a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(AppContextHolder.getApplication()).create(ToolViewModel.class);
        // Loading starts here; its results are applied by the observer set up in onViewCreated.
        viewModel.loadInfo();
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @org.jetbrains.annotations.Nullable ViewGroup container, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_tool, container, false);
        recyclerView = mRootView.findViewById(R.id.rv_tools_group);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the register call made in onViewCreated.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because reloadTools changes the adapter and notifies the
     * RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginChanged(LoginChangedEvent event) {
        reloadTools();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume counts as a display only when the visible hint is set; setUserVisibleHint
        // covers a page that becomes visible while it is already resumed.
        if (getUserVisibleHint()) {
            refreshVisibleHolder();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);

        // Cached data is drawn immediately, so the list is not empty while the ViewModel loads.
        HomeInfoEntity infoEntity = HomeInfoManager.getHomeInfo();
        ToolInfoEntity toolInfoEntity = ToolInfoManager.getToolInfo();
        updateHomeInfo(infoEntity, toolInfoEntity);

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // never touches a stale RecyclerView.
        viewModel.getInfo().observe(getViewLifecycleOwner(), infoEntity1 -> {
            applyToolInfo(infoEntity1);
        });
    }

    private void applyToolInfo(ToolInfoEntity info) {
        if (adapter != null) {
            // The header is re-read from HomeInfoManager because the observed value carries only
            // tool info.
            HomeInfoEntity headerEntity = HomeInfoManager.getHomeInfo();
            adapter.setEntities(headerEntity, info);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateHomeInfo(HomeInfoEntity infoEntity, ToolInfoEntity toolInfoEntity) {
        if (infoEntity != null && infoEntity.valid()) {
            if (adapter == null) {
                adapter = new ToolAdapter(getActivity());
            }
            // The adapter is re-attached only when this RecyclerView is not already showing it,
            // for example after the view was recreated with a new RecyclerView. Because of this, a
            // plain refresh neither replaces the layout manager nor loses the scroll position.
            if (recyclerView.getAdapter() != adapter) {
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            adapter.setEntities(infoEntity, toolInfoEntity);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshVisibleHolder();
        }
    }

    public final void refreshVisibleHolder() {

        // A bannerIndex of -1 means addBanners found no banners.
        if (adapter == null || adapter.getBannerIndex() < 0) {
            return;
        }

        // This is null when that position is not laid out, for example when it has been scrolled
        // off screen, so no exposure is reported.
        View childView = ViewUtils.findViewByPosition(layoutManager, adapter.getBannerIndex());
        if (childView == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
        // The holder's class, not the index, decides which exposure call is made.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).reportBannerShow();
        } else if (holder instanceof VipEntryViewHolder) {
            //会员入口曝光
            VipEntryViewHolder vipEntryViewHolder = (VipEntryViewHolder) holder;
            vipEntryViewHolder.trackExposure();
        } else if (holder instanceof VipEntryOneImgViewHolder) {
            //会员入口曝光
            VipEntryOneImgViewHolder vipEntryOneImgViewHolder = (VipEntryOneImgViewHolder) holder;
            vipEntryOneImgViewHolder.trackExposure();
        }
    }

    public final void reloadTools() {
        if (adapter != null) {
            // Both managers are re-read because the login state may change the cached home and
            // tool data.
            HomeInfoEntity infoEntity = HomeInfoManager.getHomeInfo();
            ToolInfoEntity toolInfoEntity = ToolInfoManager.getToolInfo();
            adapter.setEntities(infoEntity, toolInfoEntity);
            adapter.notifyDataSetChanged();
        }
    }
}
