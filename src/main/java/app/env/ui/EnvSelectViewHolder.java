/*
 * Binds a plain env choice row: a title and a check box that mirror the item's envName and
 * selected flag. Unlike the custom row, it writes nothing to EnvManager. EnvSelectDialog saves the
 * env on click and calls setSelected to move the check mark.
 */
package app.env.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.base.ui.adapter.BaseViewHolder2;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

/**
 * 环境选择   环境Item
 */
public class EnvSelectViewHolder extends BaseViewHolder2<DTOEnvItem> {
    public TextView titleView;
    public CheckBox selectCheckBox;

    public EnvSelectViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isSelected(DTOEnvItem data) {
        return DTOBaseModel.isValidate(data) && data.selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The null check covers a call that arrives before initViews has found the check box.
        if (selectCheckBox != null) {
            selectCheckBox.setChecked(isSelected);
        }
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.tv_select_title);
        selectCheckBox = (CheckBox) findView(R.id.cb_select);
    }

    @Override
    public void onItemClicked(View view, DTOEnvItem data) {
    }

    @Override
    public void bindData(DTOEnvItem envItem) {
        // Invalid items leave the row's views unchanged.
        if (DTOBaseModel.isValidate(envItem)) {
            titleView.setText(envItem.envName);
            selectCheckBox.setChecked(envItem.selected);
        }
    }

}
