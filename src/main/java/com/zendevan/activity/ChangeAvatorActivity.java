/*
 * Lets the user replace their avatar by taking a photo or picking one from the album, then uploads
 * it and shows the result. Each button first asks PermissionHelper for the matching permission.
 * When every permission is granted, the shared AvatarPresenter is prepared with cropping and
 * compression turned on, and a PhotoPicker intent is started for result. onActivityResult hands
 * results to PhotoPicker, and the AvatarView upload callbacks end in uploadAvatarToServer. The
 * displayed avatar comes from the intent extras, the user info, the server reply or a URL cached
 * in shared preferences. A non-empty URL chosen by loadAvatar or by a successful upload is written
 * back to that cache.
 */
package com.zendevan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.renbenia.RenbeNia;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.PermissionHelper;
import com.zendevan.image.ImageLoadHelper;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonEntity;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.photo.AvatarView;
import com.zendevan.photo.PhotoPicker;
import com.zendevan.photo.AvatarPresenter;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.AvatorImageView;
import com.zendevan.view.ConfirmDialog;

import java.util.List;

/**
 * 上传头像
 */
public class ChangeAvatorActivity extends BaseActivity implements AvatarView, View.OnClickListener {

    private TextView tvTakePhoto, tvPickAlbum;
    private TitleBarView titleBar;
    private AvatorImageView avatorImageView;
    /**
     * Holds the "avatar_default_url" intent extra and may be null. loadAvatar prefers it over the
     * user-info avatar, and a successful upload falls back to it when the server returns no URL.
     */
    private String defaultAvatarUrl;
    /**
     * Shared-preferences key for the last chosen avatar URL. That URL is read back whenever
     * neither the passed-in URL nor the server or user-info URL is usable.
     */
    private static final String SP_KEY_CACHE_AVATAR = "avatar_url_cache_v4";
    /**
     * Created in onCreate; the picker methods dereference it and getPresenter hands it out.
     */
    private AvatarPresenter presenter;

    @Override
    public int provideContentView() {
        return R.layout.activity_change_avator;
    }

    @Override
    public void onViewInitialized() {
        initView();
    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onImagePathEmpty(String message) {

    }

    /**
     * Both AvatarView upload callbacks pass their argument unchanged to uploadAvatarToServer,
     * which gives it to uploadAvatorV4 as the path.
     */
    @Override
    public void uploadAvatarFromUrl(String imgUrl) {
        uploadAvatarToServer(this, imgUrl);
    }

    @Override
    public void uploadAvatarFromPath(String imgUrl) {
        uploadAvatarToServer(this, imgUrl);
    }

    /**
     * 优先使用传入的地址，否则使用用户信息中的头像地址；
     * 地址为空时加载缓存的地址，否则缓存该地址后加载
     */
    public void loadAvatar(final String postUrl) {
        // User info is fetched asynchronously. A failed request shows nothing, so the image
        // already set from the "avator" extra, if any, stays on screen.
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onFail(int code, String message) {

            }

            @Override
            public void onSuccess(User info) {
                // Example: postUrl is empty and info.getAvatar() returns "a.png", so "a.png" is
                // cached and loaded. If both are empty, the previously cached URL is loaded and
                // the cache is left unchanged.
                String cacheAvatarUrl = "";
                if (!TextUtils.isEmpty(postUrl)) {
                    cacheAvatarUrl = postUrl;
                } else {
                    cacheAvatarUrl = info.getAvatar();
                }

                if (TextUtils.isEmpty(cacheAvatarUrl)) {
                    String url = getCachedAvatarUrl(ChangeAvatorActivity.this);
                    ImageLoadHelper.loadImage(getAvatorImageView(ChangeAvatorActivity.this), url);
                } else {
                    cacheAvatarUrl(cacheAvatarUrl);
                    ImageLoadHelper.loadImage(getAvatorImageView(ChangeAvatorActivity.this), cacheAvatarUrl);
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 127 is not handed to PhotoPicker directly. PermissionHelper is asked first,
        // and only onAllGranted forwards the result; every other code goes straight to
        // PhotoPicker. The parameters are final because the callback captures them.
        if (127 == requestCode) {
            PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onAllGranted(List<String> list) {
                    PhotoPicker.handleActivityResult(ChangeAvatorActivity.this, requestCode, resultCode, data);
                }

                @Override
                public void onResult(List<String> strings, List<String> strings1) {
                    // 未授权，更换失败
                    ToastUtils.showShortToast("未授权，更换失败");
                }
            });
        } else {
            PhotoPicker.handleActivityResult(ChangeAvatorActivity.this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations suppresses the exit transition; onCancel does the same.
        overridePendingTransition(0, 0);
    }

    @Override
    public AvatarPresenter getPresenter() {
        return presenter;
    }

    /**
     * Any Throwable from starting the activity, such as ActivityNotFoundException when nothing
     * handles the intent, is printed and swallowed. The caller then gets no result callback.
     */
    @Override
    public void startActivityForResultSafely(Intent data, int requestCode) {
        try {
            startActivityForResult(data, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        overridePendingTransition(0, 0);
    }

    /**
     * 通过v4接口上传头像文件
     */
    private void uploadAvatarToServer(final Context context, String path) {
        // With no sync code, no request is built. PhotoPicker.release() is still called on this
        // exit and on the null-request exit, just as on the response and error paths.
        if (TextUtils.isEmpty(UserCenterConfig.syncCode)) {
            PhotoPicker.release();
            return;
        }
        UserCenterRequest uploadAvatorV4 = UserCenter2345Manager.getInstance().uploadAvatorV4(path,
                UserCenterConfig.syncCode, UserCenterConfig.fp);
        if (uploadAvatorV4 == null) {
            PhotoPicker.release();
            return;
        }
        // The cast requires an Activity, and the only caller passes this activity. The prompt
        // shown here is dismissed by UiStyleUtils.dismissPrompt on the success, server-failure and
        // error paths.
        UiStyleUtils.showMessage((Activity) context, "正在上传中");
        uploadAvatorV4.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
            @Override
            public void onResponse(CommonV4Response<CommonEntity> response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // Stops before loading into this activity's views when
                    // ContextUtils.checkContext rejects the activity.
                    if (!ContextUtils.checkContext(ChangeAvatorActivity.this)) {
                        return;
                    }
                    String cacheAvatarUrl = "";
                    // The URL the server returns takes priority; the default URL passed in the
                    // intent is used only when the server returns none.
                    if (response.data != null && !TextUtils.isEmpty(response.data.avatarUrl)) {
                        cacheAvatarUrl = response.data.avatarUrl;
                    } else {
                        cacheAvatarUrl = getDefaultAvatarUrl(ChangeAvatorActivity.this);
                    }
                    // Example: the server returns no URL and no default extra was given, so the
                    // cached URL from an earlier load is shown and the cache keeps its old value.
                    if (TextUtils.isEmpty(cacheAvatarUrl)) {
                        String url = getCachedAvatarUrl(ChangeAvatorActivity.this);
                        ImageLoadHelper.loadImage(getAvatorImageView(ChangeAvatorActivity.this), url);
                    } else {
                        cacheAvatarUrl(cacheAvatarUrl);
                        ImageLoadHelper.loadImage(getAvatorImageView(ChangeAvatorActivity.this), cacheAvatarUrl);
                    }
                    //回调方式通知到应用
                    UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                    // Applications registered through UserCenterSDK are told about the new avatar
                    // here; with no callback registered, the step is skipped.
                    if (userInfoChangedCallback != null) {
                        userInfoChangedCallback.onAvatarChanged();
                    }

                    // When the server message is non-empty, it replaces the default success text
                    // in the toast.
                    String successMsg = "上传头像成功";
                    if (!TextUtils.isEmpty(response.message)) {
                        successMsg = response.message;
                    }
                    DialogUtil.showToast(getApplicationContext(), successMsg);
                    UiStyleUtils.dismissPrompt();
                    PhotoPicker.release();
                } else {
                    // A non-success response shows the server message in a dialog instead of a
                    // toast, and no URL is cached.
                    DialogUtil.showDialog(getApplicationContext(), response.message);
                    UiStyleUtils.dismissPrompt();
                    PhotoPicker.release();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                DialogUtil.showDialog(getApplicationContext(), "上传失败");
                UiStyleUtils.dismissPrompt();
                PhotoPicker.release();
            }
        });

    }

    /**
     * Static bridge that lets the title-bar listener reach the private logStatistics of the given
     * instance.
     */
    public static void trackEvent(ChangeAvatorActivity activity, String position, String eventName) {
        activity.logStatistics(position, eventName);
    }

    @Override
    public void onClick(View v) {
        // Only the two picker buttons are routed here. Each logs its click before its permission
        // request, so the event is sent even if permission is then denied.
        int id = v.getId();
        if (id == R.id.tv_take_photo_belongto_uc2345) {
            logStatistics("photo", "click");
            requestCameraPermission();
        } else if (id == R.id.tv_pick_belongto_uc2345) {
            logStatistics("album", "click");
            requestStoragePermission();
        }
    }

    private void initView() {
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_belongto_uc2345);
        tvTakePhoto = (TextView) findViewById(R.id.tv_take_photo_belongto_uc2345);
        tvPickAlbum = (TextView) findViewById(R.id.tv_pick_belongto_uc2345);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rl_root_belongto_uc2345);
        avatorImageView = (AvatorImageView) findViewById(R.id.avatorIv);
        tvTakePhoto.setOnClickListener(this);
        tvPickAlbum.setOnClickListener(this);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("设置个人头像");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(ChangeAvatorActivity.this, "return", "click");
                onBackPressed();
            }
        });

        // The "avator" extra is shown at once but not cached. loadAvatar may then replace it once
        // user info arrives, with defaultAvatarUrl as the preferred URL; defaultAvatarUrl stays
        // null when there is no intent.
        Intent intent = getIntent();
        if (intent != null) {
            String avatorUrl = intent.getStringExtra("avator");
            if (!TextUtils.isEmpty(avatorUrl)) {
                ImageLoadHelper.loadImage(avatorImageView, avatorUrl);
            }
            defaultAvatarUrl = intent.getStringExtra("avatar_default_url");
        }
        loadAvatar(defaultAvatarUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AvatarPresenter(this);
        logStatistics("", "show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logStatistics(String position, String eventName) {
        StatisticsBuilder.create().setPageName("xgtx").setPosition(position).setEventName(eventName)
                .send();
    }

    private void requestStoragePermission() {
        // A single storage permission is requested; on full grant the album picker starts.
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                launchAlbumPicker(ChangeAvatorActivity.this);
            }

            @Override
            public void onResult(List<String> deniedPermissions, List<String> allPermissions) {
                // Returns without a dialog when the denied list is null or empty.
                if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                    return;
                }
                // The settings dialog is shown only when PermissionHelper.hasPermissions returns
                // true for the storage permission.
                if (PermissionHelper.hasPermissions(UserCenterSDK.getInstance().getContext(), permissions)) {
                    showPermissionDialogFor(ChangeAvatorActivity.this, R.string.uc_permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, permissions);
    }

    /**
     * Static bridge so the anonymous permission callback can start the private album intent on the
     * given instance.
     */
    public static void launchAlbumPicker(ChangeAvatorActivity activity) {
        activity.startAlbumIntent();
    }

    private void startAlbumIntent() {
        // The presenter is prepared first, and then cropping and compression are both switched on
        // before PhotoPicker builds the intent from it.
        presenter.prepare();
        presenter.cropEnabled = true;
        presenter.compressEnabled = true;
        // The album and camera request codes are both handed to PhotoPicker in onActivityResult.
        startActivityForResult(PhotoPicker.createAlbumIntent(presenter), PhotoPicker.REQUEST_ALBUM);
    }

    private void requestCameraPermission() {
        final String[] permissions = {Manifest.permission.CAMERA};
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                launchCameraCapture(ChangeAvatorActivity.this);
            }

            @Override
            public void onResult(List<String> deniedPermissions, List<String> allPermissions) {
                if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                    return;
                }
                // With one requested permission, the camera case is the one handled. With several,
                // the camera is checked before storage, so at most one settings dialog appears per
                // result.
                if (permissions.length == 1) {
                    if (PermissionHelper.hasPermissions(UserCenterSDK.getInstance().getContext(), Manifest.permission.CAMERA)) {
                        showPermissionDialogFor(ChangeAvatorActivity.this, R.string.uc_permission_camera, Manifest.permission.CAMERA);
                    }
                } else if (deniedPermissions.contains(Manifest.permission.CAMERA)
                        && PermissionHelper.hasPermissions(UserCenterSDK.getInstance().getContext(), Manifest.permission.CAMERA)) {
                    showPermissionDialogFor(ChangeAvatorActivity.this, R.string.uc_permission_camera, Manifest.permission.CAMERA);
                } else if (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && PermissionHelper.hasPermissions(UserCenterSDK.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDialogFor(ChangeAvatorActivity.this, R.string.uc_permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, permissions);
    }

    public static void launchCameraCapture(ChangeAvatorActivity activity) {
        activity.startCameraIntent();
    }

    /**
     * Follows the same presenter setup as startAlbumIntent, but uses the camera intent and
     * PhotoPicker.REQUEST_CAMERA.
     */
    private void startCameraIntent() {
        presenter.prepare();
        presenter.cropEnabled = true;
        presenter.compressEnabled = true;
        startActivityForResult(PhotoPicker.createCameraIntent(presenter), PhotoPicker.REQUEST_CAMERA);
    }

    /**
     * Static bridge so the anonymous permission callbacks can open the private dialog on the given
     * instance.
     */
    public static void showPermissionDialogFor(ChangeAvatorActivity instance, int msgId, final String neededPermission) {
        instance.showPermissionDialog(msgId, neededPermission);
    }

    /**
     * Confirm dismisses the dialog and calls RenbeNia's openAppSettings for the needed permission
     * with request code 0. onCancel is left empty.
     */
    private void showPermissionDialog(int msgId, final String neededPermission) {
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setMessage(msgId);
        dialog.setConfirmText(R.string.uc_go_settings);
        dialog.setCancelText(R.string.uc_cancel);
        dialog.setListener(new ConfirmDialog.CommonDialogListener() {        // 设置点击监听下的处理
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Context context = UserCenterSDK.getInstance().getContext();
                RenbeNia.runtime(context, neededPermission).openAppSettings(ChangeAvatorActivity.this, 0);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Static accessor used inside the upload callback to read the intent-supplied default URL.
     */
    public static String getDefaultAvatarUrl(ChangeAvatorActivity instance) {
        return instance.defaultAvatarUrl;
    }

    public static AvatorImageView getAvatorImageView(ChangeAvatorActivity instance) {
        return instance.avatorImageView;
    }

    /**
     * Reads the cache key through DataUtil with the SDK-wide context from UserCenterSDK, the same
     * context cacheAvatarUrl writes with.
     */
    private String loadCachedAvatarUrl() {
        return DataUtil.getString(UserCenterSDK.getInstance().getContext(), SP_KEY_CACHE_AVATAR);
    }

    /**
     * Static so the anonymous callbacks can call it; each write overwrites the previously cached
     * URL under the same key.
     */
    public static void cacheAvatarUrl(String url) {
        Context context = UserCenterSDK.getInstance().getContext();
        DataUtil.setStringToSharedPre(context, SP_KEY_CACHE_AVATAR, url);
    }

    /**
     * Static bridge that returns the cached URL for the given instance through
     * loadCachedAvatarUrl.
     */
    public static String getCachedAvatarUrl(ChangeAvatorActivity instance) {
        return instance.loadCachedAvatarUrl();
    }
}
