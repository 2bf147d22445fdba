/*
 * Splash screen that decides what follows the launch. On its first resume it runs the privacy
 * permission check. Once that is granted, it asks the presenter to load configuration and then
 * either shows a one-time guide pager or starts the presenter's timer. gotoMainActivity opens
 * MainActivity and closes this screen with a fade; the guide's enter button calls it. The
 * presenter is attached in onCreate and detached in onDestroy, so presenter calls are only valid
 * between the two.
 */
package com.smart.scan.homepage.flash.view;

import com.smart.scan.homepage.flash.bean.GuidanceItem;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.lib.base.actiivty.ImmersiveActivity;
import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.databinding.ActivityFlashBinding;
import com.smart.scan.permission.PermissionUtil;

import permission.PermissionCallback;
import com.smart.scan.homepage.flash.presenter.FlashPresenter;

import java.util.List;

import app.util4.PreferenceStore;
import app.util.ListUtils;
import app.util4.StatusBarHelper;
import app.util4.ViewUtils;

public class FlashActivity extends ImmersiveActivity implements IFlashView {

    public FlashPresenter presenter;
    public ActivityFlashBinding binding;
    /**
     * onResume runs again after a permission dialog closes, so this flag keeps the permission flow
     * to one run per activity instance.
     */
    public boolean permissionRequested = false;

    /**
     * Left empty, so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already false while the base class runs its
        // onCreate.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setTranslucentStatusBar();
        StatusBarHelper.setLightStatusBar(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flash);
        presenter = new FlashPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Called after finish, so the fade pair applies to leaving this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!permissionRequested) {
            permissionRequested = true;
            PermissionUtil.checkPrivacySafely(this, new PermissionCallback() {
                @Override
                public void onGranted(List<String> grantedList) {
                    // Configuration is requested first and the guide is tried afterwards. The
                    // guide and the timer are alternatives: the timer starts only when no guide
                    // was added.
                    getPresenter(FlashActivity.this).loadConfig();
                    if (!addSampleGuide()) {
                        getPresenter(FlashActivity.this).startTimer();
                    }
                }

                @Override
                public void onDenied(List<String> deniedList, List<String> forbiddenList) {

                }
            });
        }
    }

    @Override
    public boolean addSampleGuide() {
        List<GuidanceItem> guideItems = getPresenter(FlashActivity.this).getGuideItems();
        // A null or empty guide list returns false, which lets the caller fall back to the timer.
        if (ListUtils.isEmpty(guideItems)) {
            return false;
        }

        // The flag is stored as true before the view is added, so the guide appears at most once,
        // even if the user leaves mid-guide.
        boolean guidanceShow = PreferenceStore.getBoolean("key_guide_show", false);
        if (!guidanceShow) {
            PreferenceStore.putBoolean("key_guide_show", true);
            SampleGuideView guideView = new SampleGuideView(FlashActivity.this);
            guideView.setData(guideItems);
            guideView.setClickListener(this::gotoMainActivity);
            // The container is emptied first, so the guide replaces whatever the splash layout
            // showed.
            ViewUtils.removeAllChildren(binding.contanier);
            binding.contanier.addView(guideView);
            return true;
        }
        return false;
    }

    /**
     * Static accessor that the anonymous permission callback uses to reach the presenter.
     */
    public static FlashPresenter getPresenter(FlashActivity activity) {
        return activity.presenter;
    }
}
