/*
 * Base screen for the SDK: onCreate runs a fixed sequence of theme, content view, status bar,
 * argument handling and the subclass hooks onViewInitialized, bindEvent and performDataRequest,
 * then registers the activity in ActivityStack, and onDestroy undoes the registration and clears
 * pending work. A main-thread Handler backs the handlerPost helpers until destroy. On API 26 it
 * uses reflection to clear or block a requested orientation when the window theme is translucent
 * or floating.
 */
package com.zendevan.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zendevan.LoadingDialogHelper;
import com.zendevan.dialog.ActivityStack;
import com.zendevan.dialog.SdkContextHolder;
import com.zendevan.dialog.StatusBarUtil;
import com.zendevan.theme.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to null in onDestroy, after which the handlerPost helpers silently drop their runnables.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 开始碎片
     *
     * @param fragment      碎片
     * @param containerViewId 父容器视图Id
     */
    public void startFragment(Fragment fragment, @IdRes int containerViewId) {
        startFragment(fragment, containerViewId, false);
    }

    /**
     * 开始碎片
     *
     * @param fragment      碎片
     * @param childViewId   子视图Id
     * @param isAddBackStack 是否添加到回退堆栈
     */
    public void startFragment(Fragment fragment, @IdRes int childViewId, boolean isAddBackStack) {
        // Failures from the fragment manager are printed and swallowed, so the caller gets no
        // signal that the fragment was not shown.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(childViewId, fragment);
            if (isAddBackStack) {
                transaction.addToBackStack(null);
            }
            // Allows the commit even after state was saved, at the cost of this transaction
            // possibly being lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle saved) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up; it follows ThemeManager's dark-mode flag at this moment.
        setTheme(ThemeManager.getInstance().getAppTheme());
        // Only on API 26 with a translucent or floating window: the orientation stored in the
        // activity info is reset to unspecified before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(saved);
        onConfigWindowFeatureAndStatusBar();
        setContentView(provideContentView());
        // Posted rather than called directly so it runs after onCreate returns, when the decor
        // view tree from setContentView is in place.
        handlerPost(() -> addDarkGuide2());
        StatusBarUtil.setContentFitsSystemWindows(this, immersiveMode());
        SdkContextHolder.init(this.getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        // Subclasses get onHandleArguments only when the launching intent carries extras, and
        // always before the view hooks below run.
        if (null != bundle) {
            onHandleArguments(bundle);
        }
        onViewInitialized();
        bindEvent();
        performDataRequest();
        // Registered last here; onDestroy removes it first.
        ActivityStack.getInstance().addActivity(this);
    }

    private void addDarkGuide2() {
        ThemeManager.getInstance().addDarkGuide(getWindow().getDecorView());
    }

    /**
     * 设置状态栏
     */
    private void onConfigWindowFeatureAndStatusBar() {
        //设置深色字体
        StatusBarUtil.setStatusBarDarkFont(this, darkFont());
    }

    /**
     * 释放内存
     */
    @CallSuper
    @Override
    public void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        if (mMainHandler != null) {
            // Drops every pending post and delayed runnable so none runs against a destroyed
            // activity.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        LoadingDialogHelper.clearReferences();
        StatusBarUtil.resetStatusBar(this);
        super.onDestroy();
    }

    /**
     * 构建内容视图
     *
     * @return 对应内容视图资源Id
     */
    @LayoutRes
    public abstract int provideContentView();

    /**
     * 处理参数Bundle
     *
     * @param bundle 参数Bundle
     */
    @CallSuper
    public void onHandleArguments(@NonNull Bundle bundle) {
        // default empty implements
    }

    /**
     * 视图初始化
     */
    public abstract void onViewInitialized();

    /**
     * 绑定事件
     */
    public abstract void bindEvent();

    /**
     * 执行数据请求
     */
    public abstract void performDataRequest();

    /**
     * 是否沉浸式
     *
     * @return 沉浸式开关
     */
    public boolean immersiveMode() {
        return true;
    }

    public boolean darkFont() {
        return !ThemeManager.getInstance().isDarkMode();
    }

    /**
     * 处理主线程事件
     *
     * @param runnable 任务Runnable
     */
    public void handlerPost(Runnable runnable) {
        if(mMainHandler!=null){
            mMainHandler.post(runnable);
        }
    }

    public void handlerPostDelayed(Runnable runnable, long millisecond) {
        if(mMainHandler!=null){
            mMainHandler.postDelayed(runnable, millisecond);
        }
    }

    public void handlerRemoveCallback(Runnable runnable) {
        if(mMainHandler!=null){
            mMainHandler.removeCallbacks(runnable);
        }
    }

    // ===========android 8.0 fixed start==========
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // android 8.0方向问题 透明或浮动窗口禁止方向定制
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Ignores the request on API 26 for translucent or floating windows, the same case
            // fixOrientation handles in onCreate.
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    // 通过反射把当前Activity的方向重置为未指定
    private boolean fixOrientation() {
        // Returns true only if the reflective write succeeded; onCreate ignores the result.
        boolean isSuccess = false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 判断当前窗口是否透明或浮动
     *
     * @return boolean
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform's internal Window styleable array and the hidden static
            // ActivityInfo.isTranslucentOrFloating by reflection; any failure is printed and
            // yields false.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(windowStyleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }
}
