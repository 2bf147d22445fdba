/*
 * A camera screen widget that previews the camera, takes a picture, and crops the part of it under
 * a scan mask on a background thread. It sizes the preview from the screen shape, then inflates
 * the camera and mask container. On each shot it freezes the preview and runs a ComposePicRunnable
 * that rotates the JPEG, center-crops and scales it to the view size, then cuts out the mask rect.
 * Results come back through composeCallback on the main handler, which either opens CropActivity
 * and finishes the host activity or restarts the preview.
 */
package com.smart.scan.camera.widget;

import mask.PermissionBuilder;

import camerautil.BridgeResponses;
import camerautil.RemoteBeanConverter;

import app.dialog2.LoadingDialog;

import executor.BackgroundExecutor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.lib.bizcommon.bean.FeatureEntryData;
import com.smart.scan.R;
import com.smart.scan.camera.CropActivity;

import java.lang.ref.WeakReference;

import app.util4.LogUtil;
import app.util4.ScreenUtils;

import app.toast.ToastUtils2;

public class ScanCameraView extends FrameLayout {

    public static final String LOG_TAG = "ScanCamera";
    /**
     * Blocks repeat shots while a picture is being composed; takePicture sets it and only the
     * cancel or failure path clears it, because on success the activity is finished.
     */
    public boolean capturing = false;

    public CameraView cameraView;
    public IMaskView maskView;

    /**
     * Preview size worked out by computePreviewSize before initViews reads it, so the constructor
     * order must stay as it is.
     */
    public int width;
    public int height;

    public boolean autoCrop;
    public FeatureEntryData featureData = null;

    public FrameLayout maskContainer;
    public CameraView.Callback pictureCallback;

    /**
     * The composition in flight, kept so a new shot or release can cancel it.
     */
    public ComposePicRunnable composeRunnable;
    /**
     * Becomes null after release, and both callback methods then return without posting, so late
     * results from the background thread are dropped.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first shot and reused afterwards; it is only dismissed, never cleared.
     */
    public LoadingDialog displayInfo;

    /**
     * Called from the background thread, so each branch hops to the main thread before touching
     * the dialog, the preview or the activity.
     */
    public ComposePicRunnable.ComposePicCallback composeCallback = new ComposePicRunnable.ComposePicCallback() {

        @Override
        public void onCancel() {

            if (mainHandler == null){
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (displayInfo != null) {
                        displayInfo.dismiss();
                    }
                    capturing = false;
                    startPreview();

                }
            });
        }

        @Override
        public void onFinish(final boolean success, final Bitmap bitmap) {

            if (mainHandler == null){
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (displayInfo != null) {
                        displayInfo.dismiss();
                    }

                    // On success the cropped bitmap goes to CropActivity with the scan type and
                    // auto-crop flag, and the camera activity closes; on failure the preview
                    // restarts so the user can retry.
                    if (success) {

                        Context context = getContext();
                        CropActivity.start(context,bitmap,featureData,autoCrop);
                        if (context instanceof Activity){
                            ((Activity)context).finish();
                        }
                    }else{
                        capturing = false;
                        startPreview();
                        ToastUtils2.showLongToast("图片获取失败，请重试");
                    }
                }
            });
        }
    };

    /**
     * 图片合成的 Runnable
     */
    public static class ComposePicRunnable implements Runnable {

        /**
         * 标识图片合成是否取消
         */
        public boolean cancelled;

        /**
         * In view pixel coordinates; it is applied to the bitmap after that bitmap has been scaled
         * to exactly viewWidth by viewHeight.
         */
        public RectF maskRect;

        public final int viewWidth, viewHeight;

        public final byte[] jpegData;

        /**
         * Held weakly, so the runnable does not keep the callback reachable; if it has been
         * collected, results are silently skipped.
         */
        public final WeakReference<ComposePicCallback> callbackRef;

        /**
         * 图片合成回调
         */
        public interface ComposePicCallback {

            /** 合成完成*/
            void onFinish(boolean success, Bitmap bitmap);

            /** 合成取消*/
            void onCancel();
        }

        public ComposePicRunnable(byte[] data, int width, int height, RectF maskRect, ComposePicCallback callback) {

            this.jpegData = data;
            cancelled = false;
            this.viewHeight = height;
            this.viewWidth = width;

            if (maskRect != null) {
                this.maskRect = maskRect;
            }

            callbackRef = new WeakReference<>(callback);

        }

        /**
         * Only sets a flag; run checks it between the costly bitmap steps and reports onCancel at
         * the next check.
         */
        public void cancel() {

            cancelled = true;
        }

        @Override
        public void run() {

            if (jpegData == null || cancelled) {
                LogUtil.debug(LOG_TAG, " Compose  Pic cancel");
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }

                return;
            }

            Bitmap cameraBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

            // Angle that BridgeResponses.readRotation reports for the JPEG bytes; a non-zero value
            // rotates the decoded bitmap upright before cropping.
            int angle = BridgeResponses.readRotation(jpegData);

            if (angle != 0) {

                // 旋转角度不为 0 时需要将图片转正
                Matrix matrix = new Matrix();
                matrix.setRotate(angle);
                if (cancelled) {
                    LogUtil.debug(LOG_TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }

                    return;
                }

                cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix, true);
            }

            // A failed decode or an unlaid-out view (size 0) reports failure rather than cancel,
            // which makes the view show the retry toast.
            if (cameraBitmap == null || viewWidth <= 0 || viewHeight <= 0) {

                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFinish(false, null);
                }

                return;
            } else {

                LogUtil.debug(LOG_TAG, " camera bitmap h = " + cameraBitmap.getHeight() + "  w = " + cameraBitmap.getWidth());
            }

            int cameraBmpWidth = cameraBitmap.getWidth();
            int cameraBmpHeight = cameraBitmap.getHeight();

            if (cameraBmpWidth <= 0 || cameraBmpHeight <= 0) {

                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }

                return;
            }

            // Ratios are height over width; comparing them picks whether to trim top and bottom or
            // left and right.
            float viewRatio = 1.0f * viewHeight / (1.0f * viewWidth);

            float cameraRatio = (1.0f * cameraBmpHeight) / (1.0f * cameraBmpWidth);
            // 按控件宽高比居中裁剪相机图片，并缩放到控件大小
            Matrix matrix = null;
            Bitmap cropBitmap;
            LogUtil.debug(LOG_TAG, " cropBitmap create start view h = " + viewHeight + "  w = " + viewWidth);

            // Camera is taller than the view. Example: a 3000x4000 photo for a 1080x1080 view
            // gives newCameraHeight 3000 and top 500, and both scale factors are 0.36, giving
            // 1080x1080.
            if (cameraRatio > viewRatio) {

                int newCameraHeight = cameraBmpWidth * viewHeight / viewWidth;
                int top = (cameraBmpHeight - newCameraHeight)/2;

                float scale = viewWidth / (1.0f * cameraBmpWidth);
                if (matrix == null) {
                    matrix = new Matrix();
                }
                matrix.setScale(scale, viewHeight / (1.0f * newCameraHeight));

                if (cancelled) {
                    LogUtil.debug(LOG_TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }

                    return;
                }

                cropBitmap = Bitmap.createBitmap(cameraBitmap, 0, top, cameraBmpWidth, newCameraHeight, matrix, true);
                LogUtil.debug(LOG_TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
            } else {

                // Camera is wider than or as tall as the view. Example: a 3000x4000 photo for a
                // 1080x1920 view gives newCameraWidth 2250, left 375, and scale 0.48 on both axes,
                // giving 1080x1920.
                int newCameraWidth = viewWidth * cameraBmpHeight / viewHeight;
                int left = (cameraBmpWidth - newCameraWidth)/2;

                float scale = viewHeight / (1.0f * cameraBmpHeight);
                if (matrix == null) {
                    matrix = new Matrix();
                }
                matrix.setScale(viewWidth / (1.0f * newCameraWidth), scale);
                if (cancelled) {
                    LogUtil.debug(LOG_TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }

                    return;
                }

                cropBitmap = Bitmap.createBitmap(cameraBitmap, left, 0, newCameraWidth, cameraBmpHeight, matrix, true);
                LogUtil.debug(LOG_TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
            }
            // The full-size photo is freed once the view-sized copy exists, to limit peak memory.
            cameraBitmap.recycle();

            // 按遮罩区域截图，没有遮罩区域时取消合成
            if (maskRect != null && maskRect.width() != 0 && maskRect.height() != 0) {

                LogUtil.debug(LOG_TAG, " resultBitmap create start rect h = " + maskRect.height() + "  w = " + maskRect.width());
                if (cancelled) {
                    LogUtil.debug(LOG_TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }

                    return;
                }

                // The mask rect must fit inside the view-sized bitmap, or Bitmap.createBitmap
                // throws IllegalArgumentException.
                Bitmap temp = Bitmap.createBitmap(cropBitmap, (int) maskRect.left, (int) maskRect.top, (int) maskRect.width(), (int) maskRect.height());
                LogUtil.debug(LOG_TAG, " resultBitmap create success h = " + temp.getHeight() + "  w = " + temp.getWidth());
                cropBitmap.recycle();

                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFinish(true, temp);
                }

                return;
            }

            // No mask or an empty mask reports cancel, not failure, so the preview restarts
            // without a toast.
            ComposePicCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCancel();
            }

        }
    }

    public ScanCameraView(@NonNull Context context) {
        this(context, null);
    }

    public ScanCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * computePreviewSize must run before initViews, because initViews sizes the camera view from
     * width and height.
     */
    public ScanCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        computePreviewSize();

        initViews(context);

    }

    public void turnFlashOn() {

        if (cameraView != null) {
            cameraView.setFlash(CameraView.FLASH_TORCH);
        }
    }

    public void setAutoCrop(boolean autoCrop) {

        this.autoCrop = autoCrop;
    }

    public boolean isAutoCrop() {
        return autoCrop;
    }

    /**
     * Cancels the pending composition, stops the camera, and drops both queued posts and the
     * handler, so nothing touches the view afterwards.
     */
    public void release() {
        if (composeRunnable != null) {
            composeRunnable.cancel();
        }

        if (cameraView != null) {
            cameraView.stop();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    public void setPictureCallback(CameraView.Callback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * The layout is inflated with attachToRoot false and then added by hand, so the root becomes
     * this frame's only child.
     */
    public final void initViews(Context context) {

        View root = LayoutInflater.from(context).inflate(R.layout.camera_base_view, this, false);
        addView(root);

        cameraView = root.findViewById(R.id.camera_view);
        maskContainer = root.findViewById(R.id.fl_mask);

        cameraView.getLayoutParams().width = width;
        cameraView.getLayoutParams().height = height;

        // Posted so that root has been laid out and getHeight returns its real value.
        root.post(() -> adjustContainerHeight(root));

        bindCameraListener();
    }

    /**
     * 调整遮罩容器高度
     *
     * @param root 布局根视图
     */
    private void adjustContainerHeight(View root) {

        /*
         * 容器的高度取预览图高度和根视图高度中的较小值
         */

        int rootViewHeight = root.getHeight();
        ViewGroup.LayoutParams params = maskContainer.getLayoutParams();
        // Caps the mask area at the preview height, so it never extends past the visible part of
        // the root.
        params.height = Math.min(height, rootViewHeight);
    }

    public void startPreview() {

        if (cameraView != null) {
            cameraView.start();
        }
    }

    public void stopPreview() {

        if (cameraView != null) {
            cameraView.stop();
        }
    }

    /**
     * 监听拍照回调，在后台合成裁剪图片
     */
    public final void bindCameraListener() {

        // One listener is registered per view, since the constructor is the only caller of this
        // method.
        cameraView.setAutoFocus(true);

        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {

                // The external callback is notified before composition starts, with the same raw
                // JPEG bytes.
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(cameraView, data);
                }

                super.onPictureTaken(cameraView, data);

                // A newer shot replaces any earlier composition; the old one reports onCancel at
                // its next check.
                if (composeRunnable != null) {
                    composeRunnable.cancel();
                }

                if (displayInfo == null) {

                    displayInfo = LoadingDialog.show(getContext());
                }

                // Uses the view's current size and the mask's rect, so setType must have been
                // called before the first shot.
                composeRunnable = new ComposePicRunnable(data, ScanCameraView.this.getWidth(), ScanCameraView.this.getHeight(), maskView.getMaskRect(), composeCallback);
                BackgroundExecutor.execute(composeRunnable);

                // Freezes the preview while composing; startPreview in the cancel and failure
                // paths turns it back on.
                ScanCameraView.this.cameraView.stop();
            }

        });
    }

    public void turnFlashOff() {

        if (cameraView != null) {
            cameraView.setFlash(CameraView.FLASH_OFF);
        }
    }

    public void takePicture() {

        // Ignored while a previous shot is still being processed.
        if (cameraView != null && !capturing) {
            cameraView.takePicture();
            capturing = true;
        }
    }

    /**
     * Chooses the preview shape from the screen shape and also publishes it through
     * RemoteBeanConverter.previewAspectRatio.
     */
    public final void computePreviewSize() {

        final int width = ScreenUtils.getScreenWidth();
        final int height = ScreenUtils.getScreenHeight();
        // 屏幕宽高比大于 9:16 时使用 4:3 预览，否则使用 16:9
        if (width * 16 > height * 9) {

            this.height = width * 4 / 3;
            this.width = width;
            RemoteBeanConverter.previewAspectRatio = AspectRatio.of(4, 3);
        } else {

            this.height = width * 16 / 9;
            this.width = width;
            RemoteBeanConverter.previewAspectRatio = AspectRatio.of(16, 9);
        }
    }

    /**
     * 调整遮罩视图高度
     */
    private void adjustMaskHeight() {

        /*
         * 遮罩的高度取预览图高度和控件高度中的较小值
         */

        int rootViewHeight = getHeight();
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        // Like the container, the mask is capped at the smaller of the preview height and this
        // view's laid-out height.
        params.height = Math.min(height, rootViewHeight);
    }

    /**
     * 设置扫描类型
     */
    public void setType(@NonNull FeatureEntryData data) {

        featureData = data;
        // The mask view depends on the scan type; each call adds another mask to the container,
        // and maskView points to the newest one.
        maskView = PermissionBuilder.createMaskView(data.getType(),getContext());
        maskContainer.addView(maskView);
        // Deferred until after layout so getHeight reflects the real view size.
        maskView.post(() -> adjustMaskHeight());

    }
}
