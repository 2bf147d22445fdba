/*
 * Supplies the project rows in EnvSettingsFragment, each built from one layout and an
 * EnvItemViewHolder.
 */
package app.env.ui;

import android.content.Context;
import android.view.View;

import app.base.ui.adapter.BaseRecyclerAdapter;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOEnv;

/**
 * 环境切换器的Adapter
 */
public  class EnvListAdapter extends BaseRecyclerAdapter<EnvItemViewHolder,DTOEnv> {


    public EnvListAdapter(Context context) {
        super(context);
    }

    @Override
    public EnvItemViewHolder createViewHolder(View childView, int viewType) {
        return new EnvItemViewHolder(childView);
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        // viewType is ignored, so every row shares this layout.
        return R.layout.layout_env_item;
    }
}
