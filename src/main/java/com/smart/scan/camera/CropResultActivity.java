/*
 * Shows a cropped scan image and, on confirm, runs the chosen processing on it. The ScanResultBean
 * and tab type travel as intent extras from start, and readIntent copies them into fields that
 * every other method reads. onCreate must call readIntent before initViews, because initViews
 * picks the title bar from the bean's type. Confirming goes through Router.openFeature, whose
 * callback runs handleResult. handleResult checks the image, shows a loading dialog and hands the
 * bean and extra parameters to ScanProcessor. The page closes only when processing succeeds.
 */
package com.smart.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.bizcommon.bean.RespWrapper;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.processor.IProcessorCallback;
import com.smart.scan.processor.ScanProcessor;
import com.smart.scan.route.Router;
import com.smart.scan.widget.TransCropResultTitleBar;

import app.dialog2.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.poster.ImageCheckKt;

import app.util4.StatusBarHelper;
import app.util4.ClickGuard;

import home.HomeInfoManager;

import app.constants.OcrType;

import app.toast.ToastUtils2;

import imageloader.GlideLoader;
import com.bumptech.glide.request.RequestOptions;

/**
 * 裁剪结果页
 */
public class CropResultActivity extends ImmersiveActivity {

    public static final String TAG = "CropResultActivity";
    /**
     * start writes both extras under these keys and readIntent reads them back, so the two must
     * stay the same.
     */
    public static final String EXTRA_BEAN_KEY = "extra_bean";
    public static final String EXTRA_TAB_TYPE_KEY = "extra_tab_type";

    public ImageView imageView;
    public TransCropResultTitleBar titleBar;
    public TextView confirmButton;

    /**
     * Null when the intent carried no bean; each method that uses it checks for null first.
     */
    public ScanResultBean scanResultBean;
    /**
     * Added to the processing parameters only when it is non-empty.
     */
    public String tabType;

    public static void start(Activity activity, ScanResultBean bean, String tabType) {
        Intent intent = new Intent(activity, CropResultActivity.class);
        intent.putExtra(EXTRA_BEAN_KEY, bean);
        intent.putExtra(EXTRA_TAB_TYPE_KEY, tabType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With SINGLE_TOP and CLEAR_TOP, an instance already in the task is brought to the front
        // and receives onNewIntent instead of a second instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so it already holds false while the base onCreate
        // runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);

        setTranslucentStatusBar();
        StatusBarHelper.setLightStatusBar(this, false);
        setContentView(R.layout.activity_crop_result);
        StatusBarHelper.setStatusBarPadding(findViewSafe(R.id.title));

        readIntent(getIntent());

        initViews();
        loadImage();
        // Without a bean the button keeps the text from the layout.
        if (scanResultBean != null) {
            confirmButton.setText(scanResultBean.getFuncName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fields and image are refreshed, but initViews does not run again, so the title bar
        // chosen on creation stays as it was.
        readIntent(intent);
        loadImage();
        if (scanResultBean != null) {
            confirmButton.setText(scanResultBean.getFuncName());
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void handleConfirm(View v) {
        if (scanResultBean == null) {
            return;
        }
        // Rapid repeat taps are dropped so that only one processing run starts.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The count type is derived from both the bean's type and its model, and handleResult
        // receives the same value.
        final String countType = OcrType.resolveCountType(scanResultBean.getType(), scanResultBean.getModel());

        Router.openFeature(countType, scanResultBean.getStatisticsType(), tabType, () -> {
            handleResult(countType);
            return null;
        });
    }

    public final void initViews() {
        imageView = findViewSafe(R.id.iv);
        confirmButton = findViewSafe(R.id.tv_sure);
        confirmButton.setOnClickListener(this::handleConfirm);

        // A bean of type "TRANS" gets the translation title bar, which is filled with the
        // languages from HomeInfoManager; every other type shows the common bar.
        if (scanResultBean != null && TextUtils.equals(scanResultBean.getType(), "TRANS")) {
            findViewSafe(R.id.title_bar_common).setVisibility(View.GONE);
            // titleBar is assigned only here, so it stays null for non-translation scans and
            // handleResult then sends no language parameters.
            titleBar = findViewSafe(R.id.title_bar_tran);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackClickListener(this::onBackClick);
            titleBar.setInputLanguages(HomeInfoManager.getLanguages());
        } else {
            findViewSafe(R.id.title_bar_common).setVisibility(View.VISIBLE);
            findViewSafe(R.id.title_bar_tran).setVisibility(View.GONE);
        }

    }

    public final void readIntent(Intent data) {
        if (data != null) {
            // A missing extra comes back as null and overwrites the earlier value, so a new intent
            // without a bean clears it.
            scanResultBean = data.getParcelableExtra(EXTRA_BEAN_KEY);
            tabType = data.getStringExtra(EXTRA_TAB_TYPE_KEY);
        }

    }

    public final void handleResult(String type) {
        Log.d(TAG, "handleResult: " + type);
        if (scanResultBean == null) {
            ToastUtils2.showShortToast("未知错误");
            return;
        }
        // The path is validated for this type before the loading dialog appears, so a failed check
        // shows its message and leaves no dialog to dismiss.
        RespWrapper<String> checkResult = ImageCheckKt.checkImagePath(scanResultBean.getFilePath(), type);
        if (!checkResult.isOk()) {
            ToastUtils2.showShortToast(checkResult.getMsg());
            return;
        }

        final LoadingDialog loading = LoadingDialog.show(this);

        final Map<String, String> params = new HashMap<>();
        if (titleBar != null) {
            params.put("srcLang", titleBar.getSourceLanguage());
            params.put("tarLang", titleBar.getTargetLanguage());
        }
        if (!TextUtils.isEmpty(tabType)) {
            params.put("tabType", tabType);
        }
        // On failure the dialog closes and the page stays open for another try; on success the
        // dialog closes and the page finishes.
        new ScanProcessor().dispatch(this, type, scanResultBean, params, new IProcessorCallback() {
            @Override
            public void onFail(@Nullable String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils2.showShortToast(message);
                }
                if (loading != null) {
                    loading.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                if (loading != null) {
                    loading.dismiss();
                }
                finish();
            }
        });
    }

    public final void loadImage() {
        // A missing bean or empty path shows the white rounded shape. A path that is not an
        // existing file sets nothing, so the view keeps whatever it showed before.
        if (scanResultBean == null || TextUtils.isEmpty(scanResultBean.getFilePath())) {
            imageView.setImageResource(R.drawable.shape_white_bg_radius_12);
        } else {
            File file = new File(scanResultBean.getFilePath());
            if (file.isFile()) {
                GlideLoader.loadFile(this, imageView, file,
                        RequestOptions.placeholderOf(R.drawable.shape_white_bg_radius_12), false);
            }
        }
    }

}
