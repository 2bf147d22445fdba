/*
 * Feeds the home screen list from a mixed list of model objects. updateData asks
 * StudyHomeListBuilder to turn a HomeInfoEntity into rows and a selected position. getItemTypeAt
 * derives each row's view type from the model's class, or from the BannerItem's own type.
 * onCreateViewHolder maps that type to a layout and holder class, and onBindViewHolder passes the
 * model to the holder's bind.
 */
package com.smart.scan.homepage.home.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.bean.EmptyBean;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.FourGridViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.FourGridWithTitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.GridListViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.LeftOneRightTwoStyleTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.LeftOneRightTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleWithBtnViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridBigViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridStyleTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridViewHolder;

import com.smart.scan.homepage.home.bean.BannerItem;

import app.ads.HomeLayoutData;
import app.ads.StudyHomeListBuilder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FunctionAdapter extends RecyclerView.Adapter<IViewHolder> {
    /**
     * Holds rows of several kinds: BannerItem, String titles, EmptyBean and any other model, which
     * falls to the normal row.
     */
    public final ArrayList<Object> items;
    public FragmentActivity activity;
    /**
     * Stays -1 until a valid updateData call copies the builder's value.
     */
    public int selectedPosition = -1;

    public FunctionAdapter(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<Object>();
    }

    @NonNull
    @NotNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Types 1, 19 and any unlisted value all end in NormalViewHolder with the same normal-item
        // layout.
        IViewHolder viewHolder;
        if (viewType == 2) {
            viewHolder = new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == 4) {
            viewHolder = new ToolGridBigViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_big, parent, false));
        } else if (viewType == 3) {
            viewHolder = new ToolGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid, parent, false));
        } else if (viewType == 6) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_item, parent, false));
        } else if (viewType == 8) {
            viewHolder = new FourGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feature_four_grid, parent, false));
        } else if (viewType == 9) {
            // The column count comes from the same builder that produced the rows, so the grid
            // matches the layout data.
            viewHolder = new FourGridWithTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feature_four_grid_with_title, parent, false), StudyHomeListBuilder.INSTANCE.getColumnCount());
        } else if (viewType == 12) {
            viewHolder = new LeftOneRightTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_left_1_right_2, parent, false));
        } else if (viewType == 11) {
            viewHolder = new GridListViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_grid_list, parent, false),3);
        } else if (viewType == 16) {
            viewHolder = new TitleWithBtnViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_with_btn, parent, false));
        } else if (viewType == 15) {
            viewHolder = new LeftOneRightTwoStyleTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_left_1_right_2_style_2, parent, false));
        } else if (viewType == 14) {
            viewHolder = new ToolGridStyleTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_2, parent, false));
        } else if (viewType == 19) {
            viewHolder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        } else {
            viewHolder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }
        // Every holder, whatever its type, gets the hosting activity and the fixed tab type
        // "home".
        viewHolder.setActivity(activity);
        viewHolder.setTabType("home");
        return viewHolder;
    }

    // One extra trailing row; it gets the default type and is never bound to data.
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemTypeAt(position);
    }

    /**
     * A null or invalid entity is ignored and the old rows stay. Nothing notifies the RecyclerView
     * here, so the caller must trigger the refresh after the rows are replaced.
     */
    public void updateData(HomeInfoEntity homeInfoEntity) {
        if (homeInfoEntity == null || !homeInfoEntity.valid()) {
            return;
        }
        items.clear();
        HomeLayoutData homeLayoutData = StudyHomeListBuilder.INSTANCE.build(homeInfoEntity);
        items.addAll(homeLayoutData.getItems());
        selectedPosition = homeLayoutData.getSelectedPosition();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull IViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The trailing extra row sits at position items.size(), so it returns here unbound.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object model = items.get(position);
        if (model == null) {
            return;
        }
        holder.bind(model);
    }

    /**
     * Out-of-range positions, including the trailing extra row, return 1. For example, rows
     * [BannerItem with type 4, "Tools", EmptyBean] give types 4, 6 and 19. Position 3 gives 1,
     * which onCreateViewHolder turns into a NormalViewHolder.
     */
    public final int getItemTypeAt(int position) {
        if (position < 0 || position >= items.size()) {
            return 1;
        }
        if (items.get(position) instanceof BannerItem) {
            // A banner's own type decides its holder. Values that onCreateViewHolder does not list
            // fall back to the normal row.
            return ((BannerItem) items.get(position)).type;
        } else if (items.get(position) instanceof String) {
            return 6;
        } else if (items.get(position) instanceof EmptyBean) {
            return 19;
        }

        return 1;
    }
}
