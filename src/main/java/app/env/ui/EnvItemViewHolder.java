/*
 * Shows one project's env setting as three lines of text: the name, the project name and the
 * current env value. The row has no selection state of its own: isSelected always returns false
 * and setSelected does nothing. Taps reach EnvSettingsFragment through the adapter's item click
 * listener.
 */
package app.env.ui;

import android.view.View;
import android.widget.TextView;

import app.base.ui.adapter.BaseViewHolder2;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnv;

/**
 * 切换器页面
 *
 */
public class EnvItemViewHolder extends BaseViewHolder2<DTOEnv> {

    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;


    public EnvItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isSelected(DTOEnv data) {
        return false;
    }

    @Override
    public void setSelected(boolean isSelected) {

    }

    @Override
    public void initViews() {
        // These views are looked up once per holder; bindData assumes they are non-null.
        titleView = (TextView) findView(R.id.tv_env_settings_title);
        subtitleView = (TextView) findView(R.id.tv_env_settings_subtitle);
        valueView = (TextView) findView(R.id.tv_env_settings_value);
    }

    @Override
    public void onItemClicked(View view, DTOEnv data) {

    }

    @Override
    public void bindData(DTOEnv envItem) {
        // Invalid items leave the views as they were last bound.
        if (!DTOBaseModel.isValidate(envItem)) {
            return;
        }
        titleView.setText(envItem.name);
        subtitleView.setText(envItem.projectName);
        valueView.setText(envItem.env);
    }
}
