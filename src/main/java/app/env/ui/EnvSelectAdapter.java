/*
 * Lists the env choices in EnvSelectDialog with two kinds of row, chosen by each item's viewType.
 * A value of 0 gives a plain choice row; any other value gives a row with a text box for a custom
 * env.
 */
package app.env.ui;

import android.content.Context;
import android.view.View;

import app.base.ui.adapter.BaseRecyclerAdapter;
import app.base.ui.adapter.BaseViewHolder2;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOEnvItem;

public class EnvSelectAdapter extends BaseRecyclerAdapter<BaseViewHolder2<DTOEnvItem>, DTOEnvItem> {

    public EnvSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // An out-of-range position or a missing item lands in the catch and falls back to type
            // 0, the plain row.
            DTOEnvItem item = getItems().get(position);
            return item.viewType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.layout_dialog_selecter : R.layout.layout_dialog_custom_selecter;
    }

    @Override
    public BaseViewHolder2<DTOEnvItem> createViewHolder(View childView, int viewType) {
        // This must agree with getItemLayoutRes: both test viewType == 0, which keeps each layout
        // paired with its holder class.
        BaseViewHolder2<DTOEnvItem> holder = viewType == 0 ?  new EnvSelectViewHolder(childView) :
                new EnvCustomViewHolder(childView);
        return holder;
    }

}
