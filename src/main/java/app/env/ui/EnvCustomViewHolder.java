/*
 * Binds a list row where the user types an env value by hand, next to a title and a check box.
 * While the row's bound item reads as selected, each text edit and each setSelected(true) call
 * pushes the typed text to EnvManager as the current env. Edits made while the row is unselected
 * are not saved. initViews must run before bindData, because it looks up the views and attaches
 * the text watcher.
 */
package app.env.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.base.ui.adapter.BaseViewHolder2;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import envmanager.EnvManager;

/**
 * 自定义环境  新增Item
 */
public class EnvCustomViewHolder extends BaseViewHolder2<DTOEnvItem> {
    public TextView titleView;
    public EditText customEditText;
    public CheckBox selectCheckBox;
    /**
     * Item last passed to bindData; its selected flag decides whether saveCustomEnv writes
     * anything.
     */
    public DTOEnvItem selectedItem;

    public EnvCustomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isSelected(DTOEnvItem data) {
        return DTOBaseModel.isValidate(data) && data.selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (selectCheckBox != null) {
            selectCheckBox.setChecked(isSelected);
        }

        customEditText.setEnabled(isSelected);
        if (customEditText != null && isSelected) {
            saveCustomEnv(customEditText.getText());//选中时立即保存当前自己输入的内容
        }
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.tv_select_title);
        customEditText = (EditText) findView(R.id.edt_custom);
        selectCheckBox = (CheckBox) findView(R.id.cb_select);
        bindTextWatcher();
    }

    @Override
    public void onItemClicked(View view, DTOEnvItem data) {

    }

    @Override
    public void bindData(DTOEnvItem envItem) {
        if (!DTOBaseModel.isValidate(envItem)) {
            return;
        }
        this.selectedItem = envItem;
        titleView.setText(envItem.envName);
        selectCheckBox.setChecked(envItem.selected);
        // The "#custom#" marker is never put in the text box, so the box keeps whatever text it
        // already had. Any other env is shown with the cursor at its end.
        if (!TextUtils.equals(envItem.env, "#custom#")) {
            customEditText.setText(envItem.env);
            if (!TextUtils.isEmpty(envItem.env)) {
                // For example, an env of "test" places the cursor at 4.
                customEditText.setSelection(envItem.env.length());
            }
        }
    }

    public final void bindTextWatcher() {
        if (customEditText != null) {
            customEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This fires on every edit, including the setText in bindData, so rebinding a
                    // selected row also saves its text.
                    saveCustomEnv(s);
                }
            });
        }
    }

    /**
     * Writes only when the bound item is selected. For example, with text "dev" and a selected
     * item, the current env becomes "dev"; with an unselected item, nothing changes.
     */
    public final void saveCustomEnv(Editable s) {
        if (s != null) {
            if (isSelected(selectedItem)) {
                EnvManager.getInstance().setCurrentEnv(s.toString());
            }
        }
    }
}
