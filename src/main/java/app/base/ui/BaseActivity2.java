/*
 * Base activity that sets up each screen in a fixed order: it applies the theme from the
 * FileDeleter singleton, then the status bar, inflates the subclass layout, passes any intent
 * extras to handleExtras and finally calls initViews. A main-thread Handler lets subclasses post
 * work. onDestroy clears and nulls the Handler, so any later post is dropped. The fragment helpers
 * replace the content of a container view, and any exception they raise is printed rather than
 * thrown.
 */
package app.base.ui;

import jalvavex.StatusBarUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import config.FileDeleter;

/**
 * 基础Activity
 */
public abstract class BaseActivity2 extends FragmentActivity {

    public Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        //设置主题
        int theme = FileDeleter.getInstance().getTheme();
        // setTheme runs before super.onCreate so the theme is in place before the window and any
        // views are created; moved after setContentView, the views would keep the old theme.
        setTheme(theme);

        super.onCreate(savedInstanceState);
        initStatusBar();

        int layoutId = getLayoutId();
        // Returning -1 lets a subclass skip setContentView and build its content some other way.
        if (layoutId != -1) {
            setContentView(layoutId);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Extras are handled before initViews, so views can be set up from values already read
            // out of the intent.
            handleExtras(extras);
        }
        //调用初始化函数
        initViews();
    }

    /**
     * 获取布局ID
     *
     * @return layout
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 处理传进来的参数
     *
     * @param extras bundle
     */
    public void handleExtras(@NonNull Bundle extras) {

    }

    /**
     * 初始化试图
     */
    public abstract void initViews();

    /**
     * After onDestroy the handler is null, so the runnable is silently not posted.
     */
    public void postRunnable(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void postRunnableDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable and message, so nothing posted earlier
            // runs against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 替换Fragment
     *
     * @param target fragment
     * @param viewId 资源ID
     */
    public void replaceFragment(Fragment target, @IdRes int viewId) {
        replaceFragment(target, viewId, false);
    }

    /**
     * With addBackStack true, the Back key undoes the replacement instead of leaving the screen.
     */
    public void replaceFragment(Fragment target, @IdRes int viewId, boolean addBackStack) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(viewId,target);
            if (addBackStack) {
                transaction.addToBackStack(null);
            }
            // commitAllowingStateLoss does not throw when called after state is saved, but the
            // change can be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarDarkMode(this, FileDeleter.getInstance().isDarkMode());
    }
}
