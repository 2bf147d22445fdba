/*
 * A dialog that lets the user pick an env for one project, or for every project when the project
 * name is "one_key". handleArguments loads the choice list from EnvManager, and this must happen
 * before onContentViewCreated hands the list to the adapter. Tapping a row saves its env to
 * EnvManager at once and moves the check mark. The save button then reads the current env back
 * from EnvManager and passes it, with the project name, to the CoreDataStore callback before
 * closing.
 */
package app.env.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.BaseDialogFragment;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.framework.recyclerview.Selectable;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import java.util.List;

import envmanager.EnvManager;

/**
 * 环境设置页面的选择框页面,用于选择当前项目的切换环境
 */
public class EnvSelectDialog extends BaseDialogFragment {

    public static final String KEY_PROJECT_NAME = "project_name";
    public static final String KEY_ENV_NAME = "env_name";

    /**
     * Taken from the arguments and handed unchanged to the callback on save.
     */
    public String projectName;

    public RecyclerView envRecyclerView;
    /**
     * selectItem changes the selected flags of the items in this list.
     */
    public List<DTOEnvItem> envItems;
    public EnvSelectAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.layout_env_dialog_fragment;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        if (contentView == null) {
            return;
        }

        envRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_env_container_dialog);
        envRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EnvSelectAdapter(getActivity());
        // envItems must already be filled by handleArguments, or the adapter receives null.
        adapter.setItems(envItems);
        envRecyclerView.setAdapter(adapter);
        bindListeners(contentView);
    }

    public final void bindListeners(View contentView) {
        if (contentView != null) {
            //点击保存按钮的时候会做环境切换
            contentView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The env is read back from EnvManager rather than from the list, because both
                    // row taps and typing in the custom row write there.
                    String curEnv = EnvManager.getInstance().getCurrentEnv();
                    // An empty value or the "#custom#" marker means nothing usable was chosen, for
                    // example the custom row picked with nothing typed. In that case the dialog
                    // stays open and shows a notice.
                    if (TextUtils.isEmpty(curEnv) || TextUtils.equals(curEnv, "#custom#")) {
                        Toast.makeText(getActivity(), R.string.notice_save, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (CoreDataStore.getCallback() != null) {
                        CoreDataStore.getCallback().dataChange(projectName, curEnv);//更新回调
                    }
                    dismissAllowingStateLoss();
                }
            });
        }
        if (adapter != null) {
            adapter.setItemClickListener(new IItemClick<DTOEnvItem>() {
                @Override
                public void onItemClick(DTOEnvItem selectedItem) {

                    if (!DTOBaseModel.isValidate(selectedItem)) {
                        return;
                    }
                    //这里做环境切换,保存当前的环境
                    EnvManager.getInstance().setCurrentEnv(selectedItem.env);

                    // Moves the checked state in both the visible holders and envItems after the
                    // environment is saved, so a selected custom row then saves the text typed in it.
                    selectItem(selectedItem);
                }
            });
        }
    }

    public final void selectItem(DTOEnvItem selectedItem) {
        if (adapter == null) {
            return;
        }
        // Clears the previous selection first. For example, with row 2 selected and a tap on row
        // 4, row 2 is unchecked, row 4 is checked, and 4 is stored in the adapter.
        setItemSelected(adapter.getSelectedPosition(), false);
        // indexOf returns -1 for an item that is not in the list. setItemSelected ignores -1, but
        // -1 is still stored as the adapter's selected position.
        int selectedPosition = envItems.indexOf(selectedItem);
        setItemSelected(selectedPosition, true);
        adapter.setSelectedPosition(selectedPosition);
    }

    public final void setItemSelected(int position, boolean isSelected) {
        // The bounds check skips -1 and positions past the end. The item is updated before its
        // holder, because EnvCustomViewHolder saves only when its bound item reads as selected. An
        // off-screen row has no holder, so it picks up the flag on its next bind.
        if (envRecyclerView != null && position >= 0 && position <= envItems.size() - 1) {
            envItems.get(position).setSelected(isSelected);
            RecyclerView.ViewHolder holdItem = envRecyclerView.findViewHolderForAdapterPosition(position);
            if (holdItem instanceof Selectable) {
                ((Selectable) holdItem).setSelected(isSelected);
            }
        }
    }

    @Override
    public void handleArguments(@NonNull Bundle data) {
        super.handleArguments(data);
        this.projectName = data.getString(KEY_PROJECT_NAME);
        String currentEnv = data.getString(KEY_ENV_NAME);
        // The project's shown env is passed to EnvManager, which builds the choice list from it.
        envItems = EnvManager.getInstance().getEnvItems(currentEnv);//环境切换器的初始化数据
    }

}
