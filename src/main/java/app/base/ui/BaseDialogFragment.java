/*
 * Base DialogFragment that ties the lifecycle to subclass hooks. onCreate passes non-null
 * arguments to handleArguments, and onCreateView inflates getLayoutId and hands the view to
 * onContentViewCreated. onActivityCreated then styles the dialog window. It hides the platform
 * title divider, dims what is behind to half and makes the window background transparent, so only
 * the layout's own background shows.
 */
package app.base.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment 基础类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * 布局id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 处理传递过来的参数
     */
    public void handleArguments(@NonNull Bundle arguments) {

    }

    /**
     * 内容试图创建完成
     */
    public void onContentViewCreated(View view) {
    }

    /**
     * 是否活跃
     *
     * @return true 表示当前在添加调用
     */
    public boolean isActive() {
        // True only while attached to an activity and not being detached or removed, a check to
        // make before touching views from async callbacks.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * 替换子Fragment
     *
     * @param id                   viewId
     * @param baseDialogFragmentBF BaseDialogFragment
     */
    public final void replaceChildFragment(@IdRes int id, BaseDialogFragment baseDialogFragmentBF) {
        // Plain commit throws IllegalStateException if called after the fragment's state has been
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(id, baseDialogFragmentBF)
                .commit();

    }

    /**
     * 设置顶部去除分隔线
     */
    public final void removeTitleDivider(Dialog dialog) {
        try {
            if (dialog == null || dialog.getContext() == null) {
                return;
            }

            // The framework divider id is looked up by name at runtime; if it does not exist,
            // getIdentifier gives 0, no view is found and nothing changes.
            int resId = dialog.getContext().getResources().
                    getIdentifier("android:id/titleDivider", null, null);
            View view = dialog.findViewById(resId);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            // Any failure while hiding the divider is printed and ignored, so window setup still
            // continues.
            e.printStackTrace();
        }
    }

    /**
     * 设置dialog的背景，透明度等
     */
    public final void setupDialogWindow(Dialog dialog) {

        if (dialog != null) {
            removeTitleDivider(dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                // 0.5f dims the content behind the dialog to half brightness.
                window.setDimAmount(0.5f);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * 加载自定义布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        onContentViewCreated(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog can be null when the fragment is not shown as a dialog; setupDialogWindow then
        // does nothing.
        setupDialogWindow(getDialog());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            handleArguments(arguments);
        }
    }
}
