/*
 * Base Fragment with the same hooks as the dialog base. onCreate passes non-null arguments to
 * handleArguments. onCreateView inflates getLayoutId and gives the view to onContentViewCreated
 * before returning it, so that hook runs before onViewCreated. Subclasses only supply a layout and
 * fill in the hooks.
 */
package app.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 基础Fragment
 */
public abstract class BaseFragment2 extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            handleArguments(arguments);
        }
    }

    /**
     * 获取布局资源，并在onViewCreated前初始化View
     *
     * @param inflater           xml inflater
     * @param container          容器
     * @param savedInstanceState Bundle
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the view to the container.
        View view = inflater.inflate(getLayoutId(), container, false);
        onContentViewCreated(view);
        return view;
    }

    /**
     * 获取布局ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 处理传递进来的数据
     *
     * @param arguments Bundle
     */
    public void handleArguments(@NonNull Bundle arguments) {
    }

    /**
     * 用于生命周期布局View
     *
     * @param contentView 试图
     */
    public void onContentViewCreated(View contentView) {

    }

    /**
     * 是否活跃状态
     *
     * @return true 在Activity加载中
     */
    public boolean isActive() {
        // True only while attached and neither detached nor being removed, so views and context
        // can still be used.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * 替换子Fragment
     *
     * @param id                   ViewId
     * @param baseFragmentBF BaseFragment
     */
    public final void replaceChildFragment(@IdRes int id, BaseFragment2 baseFragmentBF) {
        // commit throws IllegalStateException if the state is already saved; call this only while
        // the fragment is active.
        getChildFragmentManager().beginTransaction()
                .replace(id, baseFragmentBF)
                .commit();
    }
}
