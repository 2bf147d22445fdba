/*
 * Provides a FragmentActivity base that wraps window and fragment work in guarded calls. The
 * fragment add, replace and remove helpers commit through the support FragmentManager while
 * allowing state loss, then call the empty hooks onFragmentAdded or onTransactionDone, which
 * subclasses override. A global-layout listener on the decor view compares the visible display
 * frame with the window height and reports keyboard changes through onKeyboardVisibilityChanged. A
 * loading dialog is shown or dismissed on the UI thread and keeps the screen on while it is shown.
 * The stateSaved and destroyed flags follow the lifecycle and change how back presses and
 * isDestroyed behave.
 */
package com.lib.base.actiivty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.base.R;
import com.lib.base.ui.fragment.BaseFragment;

import app.dialog2.BaseDialog;
import app.dialog2.LoadingDialog;
import config.BuildConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 这个类使用Activity类做了一些基础通用的封装工作
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Set true in onSaveInstanceState and back to false in onResume; onBackPressed reads it to
     * choose between finish and the default back handling.
     */
    public boolean stateSaved = false;
    /**
     * When true, finish skips overridePendingTransition, so no custom exit animation is applied.
     */
    public boolean noTransition = false;
    public boolean destroyed = false;
    /**
     * When false, finish uses the translate animation pair; when true, it uses the fade pair.
     */
    public boolean useFadeAnim;
    /**
     * Must be set before onCreate runs to take effect there; it also stops updateLoading from
     * clearing the keep-screen-on flag when the loading dialog closes.
     */
    public boolean keepScreenOn = false;
    /**
     * Read only in onCreate, after super.onCreate, so a subclass has to set it before that call.
     */
    public boolean listenKeyboard = false;
    /**
     * Guards against attaching a second layout listener; it is set only once the window and decor
     * view exist, so a call made too early can be retried.
     */
    public boolean keyboardListenerAdded = false;
    /**
     * Last reported keyboard state; it starts false, so a hidden keyboard on the first layout pass
     * triggers no callback.
     */
    public boolean keyboardVisible = false;
    /**
     * Reused Rect that the layout listener fills on each pass; it is created lazily on the first
     * one.
     */
    public Rect visibleFrame = null;
    /**
     * These static accessors are how the anonymous layout listener reads and writes the frame and
     * keyboard state of its enclosing activity.
     */
    public static void setVisibleFrame(BaseActivity ctx, Rect rc) {
        ctx.visibleFrame = rc;
    }
    public static Rect getVisibleFrame(BaseActivity ctx) {
        return ctx.visibleFrame;
    }
    public static void setKeyboardVisible(BaseActivity ctx, boolean visible) {
        ctx.keyboardVisible = visible;
    }

    public static boolean getKeyboardVisible(BaseActivity ctx) {
        return ctx.keyboardVisible;
    }


    /**
     * Always returns false here; nothing in this class reads it.
     */
    public boolean isTransitionLocked() {
        return false;
    }

    /**
     * 监听软键盘的显示与隐藏
     */
    public final void listenKeyboardVisibility() {
        if (keyboardListenerAdded) {
            return;
        }
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            final View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }
            keyboardListenerAdded = true;
            decorView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The visible frame excludes the area covered by the soft keyboard. A
                            // gap of more than 200 px between the decor height and the frame
                            // bottom counts as visible: a decor 2000 px tall with a frame bottom
                            // of 1150 gives 850, so the keyboard is shown; a frame bottom of 1950
                            // gives 50, so it is hidden.
                            if (getVisibleFrame(BaseActivity.this) == null)
                                setVisibleFrame(BaseActivity.this, new Rect());

                            decorView.getWindowVisibleDisplayFrame(getVisibleFrame(BaseActivity.this));
                            boolean visible = decorView.getHeight() - getVisibleFrame(BaseActivity.this).bottom > 200;

                            boolean vis = getKeyboardVisible(BaseActivity.this);
                            // The hook fires only when the state changes, not on every layout
                            // pass.
                            if (visible != vis) {
                                setKeyboardVisible(BaseActivity.this, visible);
                                onKeyboardVisibilityChanged(visible);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for subclasses, called from the layout listener on the main thread with the new
     * state.
     */
    public void onKeyboardVisibilityChanged(boolean visible) {
    }

    /**
     * Swallows any exception; updateLoading calls this each time the dialog is shown.
     */
    public void keepScreenOn() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface FragmentListener {
        void dismissFragment();
    }


    /**
     * A null tag counts as absent, so the add helpers always add when no tag is given; lookup
     * failures also report false.
     */
    public boolean hasFragment(String mark) {
        if (mark == null) return false;
        try {
            return getSupportFragmentManager().findFragmentByTag(mark) != null;
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        return false;
    }

    public void clearKeepScreenOn() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * T is inferred from the assignment target; any exception thrown during the lookup yields null
     * instead of propagating.
     */
    public <T extends View> T findViewSafe(@IdRes int id) {
        try {
            return super.findViewById(id);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewWithClick(@IdRes int viewId, View.OnClickListener listener) {
        try {
            View view = super.findViewById(viewId);
            if (view != null && listener != null) {
                view.setOnClickListener(listener);
            }
            return (T) view;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Passing false does not detach an existing listener; it only skips attaching one.
     */
    public void setKeyboardListening(boolean listening) {
        if (listening) {
            listenKeyboardVisibility();
        }
    }

    /**
     * Reaches the private mActivityInfo field of Activity by reflection and sets its
     * screenOrientation to unspecified, dropping any fixed orientation declared for the activity;
     * returns false if reflection fails.
     */
    public final boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the platform's internal Window styleable array and passes the resolved attributes to
     * the hidden static ActivityInfo.isTranslucentOrFloating; any reflection failure yields false.
     */
    public final boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            TypedArray styleable = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null));
            Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            result = (boolean) isTranslucentOrFloating.invoke(null, styleable);
            isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 增加fragment
     *
     * @param containerViewId Fragment所在的容器Layout
     * @param fragment        fragment
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment) {
        addFragmentWithTag(containerViewId, fragment, null);
    }

    /**
     * 增加fragment
     *
     * @param containerViewId Fragment所在的容器Layout
     * @param fragment        fragment
     * @param mark            fragment TAG
     * @param anim1           进入动画
     * @param anim2           退出动画
     */
    public void addFragmentWithAnim(@IdRes int containerViewId, Fragment fragment,
                                       String mark, @AnimRes int anim1, @AnimRes int anim2) {
        // Returns silently when a fragment with this tag already exists; an error during commit is
        // swallowed, and onFragmentAdded is then not called.
        if (hasFragment(mark)) return;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(anim1, anim2);
            transaction.add(containerViewId, fragment, mark);
            // The commit is synchronous, so the fragment is attached by the time onFragmentAdded
            // runs, and it does not throw when state has already been saved.
            transaction.commitNowAllowingStateLoss();
            onFragmentAdded();
        } catch (Throwable e) {
        }
    }

    /**
     * 删除对应标签的 Fragment
     *
     * @param mark           fragment TAG
     * @param anim1          进入动画
     * @param anim2          退出动画
     */
    public void removeFragmentByTagWithAnim(String mark,  @AnimatorRes @AnimRes int anim1,  @AnimatorRes @AnimRes int anim2) {
        // An empty or null tag returns before onTransactionDone; a tag with no attached fragment
        // still reaches it.
        if (TextUtils.isEmpty(mark)) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(mark);
        if (fragment != null && fragment.isAdded()) {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(anim1, anim2)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // commitAllowingStateLoss only schedules the removal, so this hook may run before the
        // fragment is actually gone.
        onTransactionDone();
    }

    /**
     * 增加fragment
     *
     * @param containerViewId Fragment所在的容器Layout
     * @param fragment        fragment
     * @param mark            fragment TAG
     */
    public void addFragmentWithTag(@IdRes int containerViewId, Fragment fragment,
                                      String mark) {
        // Same duplicate-tag check, synchronous commit and error handling as addFragmentWithAnim,
        // but without custom animations.
        if (hasFragment(mark)) return;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerViewId, fragment, mark);
            transaction.commitNowAllowingStateLoss();
            onFragmentAdded();
        } catch (Throwable e) {
        }
    }

    public void onFragmentAdded() {
    }

    /**
     * There is no duplicate check: replace removes the fragments held in the container and adds
     * this one, and errors are swallowed.
     */
    public void replaceFragmentWithTag(@IdRes int containerViewId, Fragment fragment,
                                          String mark) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerViewId, fragment, mark);
            transaction.commitNowAllowingStateLoss();
            onFragmentAdded();
        } catch (Throwable e) {

        }
    }

    /**
     * 替换fragment
     *
     * @param containerViewId 需要替换Fragment的Layout
     * @param fragment        fragment
     */
    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        replaceFragmentWithTag(containerViewId, fragment, null);
        onFragmentAdded();
    }

    /**
     * 删除对应标签的 Fragment，找不到时删除传入的实例
     *
     * @param mark           fragment TAG
     * @param fragmentIntent fragment instance
     */
    public void removeFragment(String mark,
                                  BaseFragment fragmentIntent) {
        // The tag lookup takes priority; the passed instance is removed only when no attached
        // fragment carries the tag.
        if (TextUtils.isEmpty(mark)) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(mark);
        if (fragment != null && fragment.isAdded()) {
            fragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        } else if (fragmentIntent != null && fragmentIntent.isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(fragmentIntent)
                    .commitAllowingStateLoss();
        }

        onTransactionDone();
    }

    /**
     * 删除对应标签的 Fragment
     *
     * @param mark 可以删除一个
     */
    public void removeFragmentByTag(String mark) {
        if (TextUtils.isEmpty(mark)) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(mark);
        if (fragment != null && fragment.isAdded()) {
            fragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        onTransactionDone();
    }

    /**
     * 这个传可变参数，因此可以删除多个
     *
     * @param tags mark ids
     */
    public void removeFragments(String... tags) {
        // Each tag gets its own transaction, and tags without an attached fragment are skipped;
        // onTransactionDone runs once, after the loop.
        if (tags == null || tags.length == 0) {
            return;
        }
        for (String tag : tags) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
        onTransactionDone();
    }

    /**
     * Empty hook, called after the tag-based remove helpers queue their transactions.
     */
    public void onTransactionDone() {

    }

    public void removeFragmentWithAnim(Fragment fragmentIntent,
                                          @AnimatorRes @AnimRes int anim1, @AnimatorRes @AnimRes int anim2) {
        // Unlike the tag-based removals, an absent or detached fragment returns here without
        // calling onTransactionDone.
        if (fragmentIntent == null || !fragmentIntent.isAdded()) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(anim1, anim2)
                .remove(fragmentIntent)
                .commitAllowingStateLoss();
        onTransactionDone();
    }

    @Override
    public void finish() {
        // The dialog dismissal goes through runOnUiThread before the activity finishes;
        // overridePendingTransition must follow super.finish for the exit animation to apply.
        setLoadingAsync(false);
        super.finish();
        if (!noTransition) {
            if (!useFadeAnim) {
                overridePendingTransition(R.anim.translate_activity_in_anti, R.anim.translate_activity_out_anti);
            } else {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * API 26 上半透明或浮动的 Activity 不设置屏幕方向
     */
    @Override
    public void setRequestedOrientation(int orientation) {
        try {
            // On API 26 only, a translucent or floating activity ignores orientation requests;
            // anything thrown, including by super, is caught and printed.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
                return;
            }
            super.setRequestedOrientation(orientation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Any failure to start, such as no matching activity, is silently dropped.
            super.startActivity(intent);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Define loading view
     */
    public LoadingDialog mLoadingDialog = null;

    /**
     * runOnUiThread runs the update at once on the main thread and posts it otherwise, so this can
     * be called from any thread.
     */
    public void setLoadingAsync(final boolean loading) {
        runOnUiThread(() -> updateLoading(loading));
    }

    public void setNoTransition(boolean noTransition) {
        this.noTransition = noTransition;
    }

    /**
     * Showing reuses an existing dialog, so repeated true calls keep a single dialog; hiding
     * clears the screen-on flag unless the keepScreenOn field asks to keep it.
     */
    private void updateLoading(boolean loading) {
        if (loading) {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.show(BaseActivity.this);
            }
            keepScreenOn();
        } else {
            BaseDialog baseDialog = mLoadingDialog;
            if (baseDialog != null) {
                baseDialog.dismiss();
                mLoadingDialog = null;
            }
            if (!keepScreenOn) clearKeepScreenOn();
        }
    }

    @Override
    public boolean isDestroyed() {
        // Reports the flag set at the end of onDestroy instead of the platform state, so it stays
        // false while onDestroy is still running.
        return destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation fix and the screen-on flag are applied before super.onCreate; the
        // keyboard listener is attached after it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        if (keepScreenOn) {
            keepScreenOn();
        }
        super.onCreate(savedInstanceState);
        if (listenKeyboard) listenKeyboardVisibility();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared once the activity resumes, so back presses use the default handling again.
        stateSaved = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        setLoadingAsync(false);
        super.onDestroy();
        destroyed = true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Throwable throwable) {
        }
        // Set even when super.onSaveInstanceState throws, because that throwable is swallowed
        // first.
        stateSaved = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // After state is saved, finishing directly bypasses the default handling, which goes
        // through the fragment manager's back stack.
        if (stateSaved) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
