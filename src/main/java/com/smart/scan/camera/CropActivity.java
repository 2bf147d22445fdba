/*
 * Shows a picture in a crop view and saves the chosen region. start hands the bitmap over through
 * the static pendingBitmap field rather than the intent, and readIntent takes it and clears the
 * field; a non-null uri replaces it with a decoded stream. loadBitmap shows it directly or, at
 * 100,000,000 bytes or more, shrinks it on a background thread first, sharing bitmapLock with
 * onDestroy, which recycles it. Confirming saves the crop through a background SaveBitmapRunnable
 * and opens CropResultActivity, while back first asks through a give-up dialog.
 */
package com.smart.scan.camera;

import appcontext.AppContextHolder;

import executor.BackgroundExecutor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.bizcommon.bean.FeatureEntryData;
import com.lib.bizcommon.ui.activity.FeatureEntryActivity;
import com.lib.bizcommon.ui.widget.MCropImageView;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.helper.SaveBitmapRunnable;

import java.io.InputStream;

import app.dialog2.LoadingDialog;

import app.util4.ActivityUtils2;
import app.util4.ClickGuard;
import app.util4.DialogUtils;
import app.util4.ScreenUtils;
import app.util4.StatusBarHelper;

import config.BuildConfig;

/**
 * 图片裁剪页面
 */
@Route(name = "图片裁剪页面", path = "/ar/activity/crop")
public class CropActivity extends FeatureEntryActivity implements View.OnClickListener {

    /**
     * Hand-off slot written by start and emptied by readIntent; a second start before that read
     * replaces the bitmap it holds.
     */
    public static Bitmap pendingBitmap;

    public final int paddingPx = ScreenUtils.dpToPx(10);
    public MCropImageView cropImageView;
    public Bitmap bitmap;
    public boolean autoScan;// 自动检测四个点的位置

    public static final String EXTRA_AUTO = "extra_auto";
    public static final long MAX_BITMAP_BYTES = 100_000_000; // 100MB

    /**
     * Created on the first confirm only; onDestroy cancels it.
     */
    public SaveBitmapRunnable saveRunnable;
    /**
     * Guards bitmap between the scaling thread and onDestroy.
     */
    private final Object bitmapLock = new Object();
    /**
     * True once the give-up dialog has been shown; the next back press then leaves, and cancelling
     * the dialog resets it.
     */
    public boolean dialogShown = false;

    // 静态方法启动 Activity
    public static void start(Context context, Bitmap bitmap, FeatureEntryData featureData, boolean autoScan) {
        // A null context or bitmap starts nothing and leaves pendingBitmap untouched.
        if (context == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        pendingBitmap = bitmap;
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("featureData", featureData);
        intent.putExtra(EXTRA_AUTO, autoScan);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SINGLE_TOP with CLEAR_TOP reuses an instance already on top, which then gets onNewIntent
        // and reloads from pendingBitmap.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        StatusBarHelper.setLightStatusBar(this, false);
        setContentView(R.layout.activity_crop_pic);
        StatusBarHelper.setTitleBar(findViewSafe(R.id.title));// 为标题栏配置状态栏间距
        readIntent(getIntent());
        initViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        loadBitmap();
    }

    public final void readIntent(Intent intent) {
        // 直接获取，不做序列化/反序列化
        bitmap = pendingBitmap;
        pendingBitmap = null;
        // If opening the stream throws, the handed-off bitmap stays; if decoding yields null,
        // bitmap becomes null.
        if (uri != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(uri));
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // A null intent leaves autoScan at its previous value.
        if (intent != null) {
            autoScan = intent.getBooleanExtra(EXTRA_AUTO, false);
        }
    }

    public final void initViews() {
        cropImageView = (MCropImageView) findViewSafe(R.id.iv);
        findViewWithClick(R.id.fl_auto, this);
        findViewWithClick(R.id.fl_all, this);
        findViewWithClick(R.id.fl_sure, this);
        loadBitmap();
    }

    public final void loadBitmap() {
        if (bitmap == null) {
            return;
        }
        setLoadingAsync(true);
        // Large images keep the loading state until the main thread shows the shrunk result;
        // smaller ones are shown at once.
        if (bitmap.getByteCount() >= MAX_BITMAP_BYTES) {
            BackgroundExecutor.execute(CropActivity.this::scaleBitmapInBackground);
        } else {
            setBitmapToCrop(bitmap);
            setLoadingAsync(false);
        }
    }

    private void scaleBitmapInBackground() {
        // Holding bitmapLock while replacing bitmap keeps onDestroy from recycling it mid-scale. A
        // null bitmap, as after onDestroy, ends the work with the loading state still set.
        synchronized (bitmapLock) {
            if (bitmap == null) {
                return;
            }
            bitmap = scaleBitmap(bitmap);
        }
        // View updates are posted to the main thread.
        BackgroundExecutor.postToMain(this::showPendingBitmap);
    }

    private void showPendingBitmap() {
        setBitmapToCrop(bitmap);
        setLoadingAsync(false);
    }

    public final void setBitmapToCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        cropImageView.setAutoScanEnable(autoScan);
        cropImageView.setImageToCrop(bitmap);
    }

    /**
     * Each pass shrinks both sides to 80%, so the byte count drops to about 64%. Recursion
     * continues while the input was at or above the limit, which stops it one pass after that:
     * 120,000,000 bytes becomes 76,800,000 and then about 49,152,000.
     */
    public static Bitmap scaleBitmap(Bitmap origin) {
        //缩放
        float widthScale = 0.8f;
        Bitmap newBitmap = Bitmap.createScaledBitmap(origin, (int) (origin.getWidth() * widthScale), (int) (origin.getHeight() * widthScale), true);
        if (newBitmap == null) {
            return origin;
        }
        if (origin.getByteCount() >= MAX_BITMAP_BYTES) {
            return scaleBitmap(newBitmap);
        }
        return newBitmap;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Taps too close to the previous one are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.fl_all) {//   全局
            if (cropImageView != null) {
                cropImageView.cropFullImage();
            }
            return;
        }
        if (id == R.id.fl_auto) {//     自动扫描
            if (cropImageView != null) {
                // Auto detection is switched on here whatever EXTRA_AUTO said at start.
                cropImageView.setAutoScanEnable(true);
                cropImageView.setImageToCrop(bitmap);
            }
            return;
        }
        // 完成当前的裁切
        if (id == R.id.fl_sure) {
            if (cropImageView == null) {
                return;
            }
            LoadingDialog dialog = LoadingDialog.show(this);
            Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
            // With no crop result the loading dialog is dismissed and the method returns.
            if (croppedBitmap == null) {
                dialog.dismiss();
                return;
            }
            // Only the first confirm creates and starts a save; its listener moves to the result
            // page and dismisses this dialog.
            if (saveRunnable == null) {
                saveRunnable = new SaveBitmapRunnable(this, croppedBitmap, featureData, 1);
                saveRunnable.setListener(result -> onSaveResult(dialog, result));
                BackgroundExecutor.execute(saveRunnable);
            }
        }
    }

    private void onSaveResult(LoadingDialog dialog,ScanResultBean bean) {
        if (!ActivityUtils2.isFragmentActivityDestroyed(this)) {
            // Passes the feature's tab type, or "" without featureData; when the activity is
            // already destroyed no page opens, but the dialog is still dismissed.
            CropResultActivity.start(this, bean, featureData == null ? "" : featureData.getTabType());
            finish();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The first back shows the confirm dialog; a back press while dialogShown is true runs the
        // default back and finishes the page.
        if (!dialogShown) {
            showGiveUpDialog();
            dialogShown = true;
        }else{
            super.onBackPressed();
        }
    }

    public final void showGiveUpDialog() {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(CropActivity::onDialogShown);
        // The dialog is shown before its content is set, then its window is sized to the screen
        // width minus 40 dp by 200 dp. On a 1080 px screen at density 3 that gives 1080 - 120 =
        // 960 px wide.
        DialogUtils.show(dialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.dialog_confirm, null);
        View cancelView = contentView.findViewById(R.id.fl_cancel);
        View sureView = contentView.findViewById(R.id.fl_sure);
        TextView titleTv = contentView.findViewById(R.id.tv_title);
        TextView tipTv = contentView.findViewById(R.id.tv_tip);
        titleTv.setText(AppContextHolder.getContext().getString(R.string.give_up_crop_pic));
        tipTv.setText(AppContextHolder.getContext().getString(R.string.delete_pic_when_back));
        cancelView.setOnClickListener(view -> onGiveUpCanceled(dialog, view));
        sureView.setOnClickListener(view -> onGiveUpConfirmed(dialog, view));
        dialog.setContentView(contentView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40.0F);
        params.height = ScreenUtils.dpToPx(200.0F);
        window.setAttributes(params);
    }

    public static void onDialogShown(DialogInterface dialog) {

    }

    private void onGiveUpCanceled(android.app.AlertDialog dialog, View view) {
        DialogUtils.dismiss(dialog);
        // Reset so the next back press shows the dialog again.
        dialogShown = false;
    }

    private void onGiveUpConfirmed(AlertDialog dialog, View view) {
        DialogUtils.dismiss(dialog);
        // dialogShown is true at this point, so this call takes the default back path and leaves.
        onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling under bitmapLock waits for any scale pass in progress; a pending save is
        // cancelled afterwards.
        synchronized (bitmapLock) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        if (saveRunnable != null) {
            saveRunnable.cancel();
        }
    }
}
