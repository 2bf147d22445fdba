/*
 * A settings screen that lists each project's env from CoreDataStore, with buttons to change one
 * project, change all projects at once, restart the app or go back. A row tap or the one-key
 * button fills EnvSelectDialog's arguments and shows the dialog under TAG. When the dialog saves,
 * the CoreDataStore callback set here updates the store and reloads the list. onDestroy dismisses
 * the dialog and clears the callback.
 */
package app.env.ui;

import jalvavex.ActivityUtils;
import jalvavex.StatusBarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.BaseFragment2;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.repository.model.DTOEnv;

import java.util.List;

import com.galdetix.env.framework.BundleBuilder;

/**
 * 配置环境切换的侧拉窗页面,可配置项目信息
 */
public class EnvSettingsFragment extends BaseFragment2 {
    public RelativeLayout titleBar;
    /**
     * Tag under which the dialog is added, and later found again, in the fragment manager.
     */
    public static final String TAG = "g";
    /**
     * A single instance reused across opens; each open replaces its arguments before it is added
     * again.
     */
    public DialogFragment selectDialog;

    public EnvListAdapter envAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_env_settings_fragment;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        if (contentView == null) {
            return;
        }
        titleBar = (RelativeLayout) contentView.findViewById(R.id.rl_env_setting_title);
        //设置沉浸式模式时 给标题栏加上状态栏高度的MarginTop
        StatusBarUtils.addStatusBarMarginTop(titleBar);
        RecyclerView mRvEnvContainer = (RecyclerView) contentView.findViewById(R.id.rv_env_container);
        mRvEnvContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        envAdapter = new EnvListAdapter(getActivity());
        //获取数据
        List<DTOEnv> envList = CoreDataStore.getInstance().getEnvList();
        envAdapter.setItems(envList);
        mRvEnvContainer.setAdapter(envAdapter);
        bindClickListeners(contentView);
    }

    public final void bindClickListeners(View contentView) {
        if (envAdapter != null) {
            envAdapter.setItemClickListener(new IItemClick<DTOEnv>() {
                @Override
                public void onItemClick(DTOEnv envItem) {
                    // Called for its side effect of filling selectDialog; the return value is not
                    // used.
                    getDialog();
                    BundleBuilder builder = BundleBuilder
                            .create()
                            .putString(EnvSelectDialog.KEY_PROJECT_NAME, envItem.projectName)
                            .putString(EnvSelectDialog.KEY_ENV_NAME, envItem.env);
                    // The arguments carry the tapped project's name and current env, from which
                    // the dialog builds its choices.
                    selectDialog.setArguments(builder.build());
                    showDialog(selectDialog);
                }
            });

            CoreDataStore.setCallback(new CoreDataStore.Callback() {
                @Override
                public void dataChange(String projectName, String env) {
                    // The one-key dialog sends "one_key" as the project name, so its choice is
                    // applied to every project.
                    if (TextUtils.equals(projectName, "one_key")) {  // 一键全切
                        CoreDataStore.getInstance().updateAllEnv(env);
                    } else {
                        CoreDataStore.getInstance().updateEnv(projectName, env);
                    }
                    // The whole list is reloaded from the store, because a one-key update changes
                    // every row.
                    envAdapter.setItems(CoreDataStore.getInstance().getEnvList());
                    envAdapter.notifyDataSetChanged();
                }
            });
        }

        if (contentView != null) {
            contentView.findViewById(R.id.tv_one_key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog();
                    BundleBuilder builder = BundleBuilder
                            .create()
                            .putString(EnvSelectDialog.KEY_PROJECT_NAME, "one_key")
                            .putString(EnvSelectDialog.KEY_ENV_NAME, "online");
                    selectDialog.setArguments(builder.build());
                    showDialog(selectDialog);
                }
            });

            contentView.findViewById(R.id.tv_reboot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the launcher screen in a fresh task and ends this process, so the app
                    // starts again with the saved env.
                    Context context = v.getContext();
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    // The process is killed after startActivity, so the launch request is made
                    // before this process ends.
                    Process.killProcess(Process.myPid());
                }
            });
            contentView.findViewById(R.id.iv_env_setting_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    public final DialogFragment getDialog() {
        // Returns null when the activity is destroyed or isActive() is false. Otherwise it prefers
        // the field, then a dialog already held by the fragment manager under TAG, then a new
        // EnvSelectDialog.
        if (!ActivityUtils.isActivityDestroyed(getActivity()) && isActive()) {
            if (selectDialog == null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                if (manager != null) {
                    selectDialog = (DialogFragment) manager.findFragmentByTag(TAG);
                }
            }
            if (selectDialog == null) {
                selectDialog = new EnvSelectDialog();
            }
            return selectDialog;
        }
        return null;
    }

    public final void showDialog(DialogFragment fragment) {
        if (!ActivityUtils.isActivityDestroyed(getActivity()) && fragment != null && isActive()) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (manager == null) {
                return;
            }
            try {
                // The same instance is dismissed first if it is already added, so it can be added
                // again under TAG.
                dismissDialog(fragment);
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(fragment, TAG);
                // commitAllowingStateLoss lets the show go ahead even after the activity's state
                // is saved; the catch logs any other failure.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismissDialog(DialogFragment fragment) {
        try {
            if (fragment != null && fragment.isAdded()) {
                fragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops CoreDataStore from calling into this fragment's adapter
        // after the fragment is destroyed.
        dismissDialog(selectDialog);
        selectDialog = null;
        CoreDataStore.setCallback(null);
    }
}
