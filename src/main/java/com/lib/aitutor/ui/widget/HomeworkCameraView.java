/*
 * A camera widget that sizes its preview to the screen, hosts an overlay chosen per feature type,
 * and turns each captured photo into a cropped bitmap off the main thread. When a picture is
 * taken, the CameraView callback forwards the bytes to any external callback and shows a loading
 * dialog. It then builds a ComposePicRunnable from the view size and the overlay's mask and card
 * rects, runs it on BackgroundExecutor, and stops the preview. The runnable reports through a
 * weakly held callback, which posts back to mainHandler to dismiss the dialog and hand the bitmap
 * to picCaptureListener. setType must run before any overlay-backed method or capture, since
 * overlay stays null until then. release() nulls mainHandler, after which no compose result is
 * delivered.
 */
package com.lib.aitutor.ui.widget;

import camerautil.BridgeResponses;
import camerautil.RemoteBeanConverter;

import executor.BackgroundExecutor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog2.LoadingDialog;
import kotlin.Unit;
import app.toast.ToastUtils2;
import app.util4.BitmapUtils;
import app.ui.CameraOverlayFactory;
import app.util4.LogUtil;
import app.util4.ScreenUtils;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.lib.aitutor.R;
import com.lib.bizcommon.bean.FeatureEntryData;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.functions.Function0;

public class HomeworkCameraView extends FrameLayout {
    public static final String TAG = "Camera2345";

    /**
     * Null until setType() creates it; every method that delegates to it needs setType() first.
     */
    public ICameraOverLayout overlay;
    public CameraView cameraView;
    public FrameLayout maskContainer;
    public OnPicCaptureListener picCaptureListener;

    /**
     * Filled by calculateSize() before the views are inflated, then applied to the camera view's
     * layout params and used to cap the mask and overlay heights.
     */
    public int previewWidth;
    public int previewHeight;
    public boolean autoCrop;

    public boolean capturing = false;

    /**
     * release() sets this to null; composeCallback checks it so results arriving afterwards are
     * dropped.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created only when no dialog exists yet and dismissed on finish or cancel.
     */
    public LoadingDialog loadingDialog;
    /**
     * Passed as the compose task's first orientation flag; when it is false and rotation is
     * enabled, the final bitmap is turned 90 degrees.
     */
    public boolean rotateOnCapture = true;
    public ComposePicRunnable composeTask;
    /**
     * Held strongly here because ComposePicRunnable keeps only a WeakReference to it; without this
     * field it could be collected mid-task and the result would be lost.
     */
    public ComposePicRunnable.ComposePicCallback composeCallback =
            new ComposePicRunnable.ComposePicCallback() {
                @Override
                public void onCancel() {
                    if (mainHandler == null) {
                        return;
                    }
                    // The runnable calls back on the background thread, so the dialog work is
                    // moved to the main thread.
                    mainHandler.post(this::handleCancel);
                }

                @Override
                public void onFinish(boolean isSuccess, Bitmap bitmap) {
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.post(() -> handleFinish(isSuccess, bitmap));
                }

                private void handleFinish(boolean isSuccess, Bitmap bitmap) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (isSuccess) {
                        if (picCaptureListener != null) {
                            picCaptureListener.onPicCapture(bitmap);
                        }
                    } else {
                        // Reached when decoding failed, the view had no size yet, or the final
                        // rotation produced no bitmap; the user gets a long toast and the listener
                        // is not called.
                        ToastUtils2.showLongToast("\u56fe\u7247\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    }
                }

                private void handleCancel() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            };
    public CameraView.Callback pictureCallback;


    public HomeworkCameraView(@NonNull Context context) {
        this(context, null);
    }

    public HomeworkCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * calculateSize() has to run before initViews(), which copies previewWidth and previewHeight
     * into the camera view's layout params.
     */
    public HomeworkCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        calculateSize();
        initViews(context);
    }

    private void onCameraMove(boolean isUp) {
        if (overlay != null) {
            overlay.movePage(isUp);
        }
    }

    /**
     * Caps the mask area at the preview height so the overlay never extends below the camera
     * image. The cast requires fl_mask to sit inside a ConstraintLayout.
     */
    private void adjustMaskHeight(View container) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) maskContainer.getLayoutParams();
        layoutParams.height =
                Math.min(previewHeight, container.getHeight());
        maskContainer.setLayoutParams(layoutParams);
    }

    private void adjustOverlayHeight() {
        LayoutParams lp = (LayoutParams) overlay.getLayoutParams();
        // Same cap for the overlay inside this FrameLayout; it runs posted so getHeight() is
        // measured rather than 0.
        lp.height = Math.min(previewHeight, getHeight());
        overlay.setLayoutParams(lp);
    }

    public void setPictureCallback(CameraView.Callback callback) {
        this.pictureCallback = callback;
    }

    /**
     * Cancels first so a running task stops at its next check, then stops the camera, then clears
     * pending posts so no queued result reaches the listener.
     */
    public void release() {
        if (composeTask != null) {
            composeTask.cancel();
        }
        if (cameraView != null) {
            cameraView.stop();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    public boolean isMaskVisible() {
        // Like the other overlay delegates, this throws if setType() has not been called.
        return overlay.canAddImage();
    }

    public boolean isAutoCrop() {
        return autoCrop;
    }

 

    @SuppressLint("MissingInflatedId")
    public final void initViews(Context context) {
        // Inflated without attaching, then added explicitly so this view is the parent.
        View rootView = LayoutInflater.from(context).inflate(R.layout.homework_camera_base_view, this, false);
        addView(rootView);
        cameraView = rootView.findViewById(R.id.camera_view);
        maskContainer = rootView.findViewById(R.id.fl_mask);
        cameraView.getLayoutParams().height = previewHeight;
        cameraView.getLayoutParams().width = previewWidth;
        // Posted because the root view's height is still 0 before the first layout pass.
        rootView.post(() -> adjustMaskHeight(rootView));
        setupCameraListeners();
        // Overlay initialization depends on feature type, done via setType()
    }

    public void stopPreview() {
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    public int getMaskType() {
        return overlay.getMaskType();
    }

    public int getTabType() {
        return overlay.getTabType();
    }

    public boolean mirrored = false;


    public void setOrientationFlags(boolean isHorizontal, boolean isFrontCamera) {
        this.rotateOnCapture = isHorizontal;
        this.mirrored = isFrontCamera;
        // Needs the overlay, so call after setType().
        overlay.setMaskState(isHorizontal, isFrontCamera);
    }

    /**
     * A 1200x1600 screen gives 19200 > 14400, so 4:3 with a height of 1600. A 1080x1920 screen
     * gives 17280 vs 17280, which is not greater, so 16:9 with 17280 / 9 = 1920. The chosen ratio
     * is written to a static field on RemoteBeanConverter, shared by every instance.
     */
    public final void calculateSize() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int scaledWidth = screenWidth * 16;
        // Screens wider than 9:16 use a 4:3 preview, others a 16:9 preview
        if (scaledWidth > screenHeight * 9) {
            previewHeight = screenWidth * 4 / 3;
            previewWidth = screenWidth;
            RemoteBeanConverter.previewAspectRatio = AspectRatio.of(4, 3);
        } else {
            previewHeight = scaledWidth / 9;
            previewWidth = screenWidth;
            RemoteBeanConverter.previewAspectRatio = AspectRatio.of(16, 9);
        }
    }

    public final void setupCameraListeners() {
        cameraView.setAutoFocus(true);
        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] bytes) {
                // The external callback sees the raw bytes before any composing starts.
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(cameraView, bytes);
                }
                super.onPictureTaken(cameraView, bytes);
                // Only the newest capture is composed; an older task stops at its next cancelled
                // check and reports cancel.
                if (composeTask != null) {
                    composeTask.cancel();
                }
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.show(getContext());
                }
                // Create composite task
                composeTask = new ComposePicRunnable(bytes,
                        getWidth(),
                        getHeight(),
                        overlay.getMaskRect(),
                        overlay.getCardRect(),
                        composeCallback
                );
                // Pass orientation flags to the capture task
                composeTask.setOrientation(rotateOnCapture, mirrored);
                // Combined with the orientation flags in rotateIfNeeded() to decide the final
                // turn.
                composeTask.setRotationEnabled(autoChangeOrientation);
                // Submit to background thread for processing
                BackgroundExecutor.execute(composeTask);
                // Stop camera preview after capture
                HomeworkCameraView.this.cameraView.stop();
            }
        });
        // Vertical move events from the camera are forwarded to the overlay as page moves.
        cameraView.setMoveListener(this::onCameraMove);
    }

    public void setMaskVisible(boolean visible) {
        overlay.setExampleVisible(visible);
    }

    public void startPreview() {
        if (cameraView != null) {
            cameraView.start();
        }
    }

    public void turnFlashOff() {
        if (cameraView != null) {
            cameraView.setFlash(CameraView.FLASH_OFF);
        }
    }

    public void turnFlashOn() {
        if (cameraView != null) {
            // Torch mode keeps the light on continuously instead of firing only during capture.
            cameraView.setFlash(CameraView.FLASH_TORCH);
        }
    }

    public void takePicture() {
        if (cameraView != null) {
            cameraView.takePicture();
        }
    }

    public boolean autoChangeOrientation = false;

    public void setAutoChangeOrientation(boolean autoChangeOrientation) {
        this.autoChangeOrientation = autoChangeOrientation;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    // Set overlay data
    public void setImageData(List<String> data) {
        overlay.setImageData(data);
    }

    public void setOnCloseListener(ICameraOverLayout.OnCloseListener listener) {
        overlay.setOnCloseListener(listener);
    }


    public void setOnExampleListener(Function0<Unit> listener) {
        overlay.setOnExampleListener(listener);
    }

    public void setOnListDataChangeListener(ICameraOverLayout.OnListDataChangeListener listener) {
        overlay.setOnListDataChangeListener(listener);
    }

    public void setOnPicCaptureListener(OnPicCaptureListener listener) {
        this.picCaptureListener = listener;
    }

    public void setType(@NonNull FeatureEntryData info) {
        // The overlay is added to the mask container and its height is capped once it has been
        // laid out.
        overlay = CameraOverlayFactory.createOverlay(info.getType(), getContext());
        maskContainer.addView(overlay);
        overlay.post(this::adjustOverlayHeight);
    }

    // Picture capture result listener
    public interface OnPicCaptureListener {
        void onPicCapture(Bitmap bitmap);
    }

    // Picture composition runnable
    public static class ComposePicRunnable implements Runnable {

        public final byte[] imageData;
        /**
         * Set from the main thread by cancel(); run() checks it before each costly bitmap step and
         * then reports onCancel.
         */
        public boolean cancelled;
        public final int viewHeight;
        public final int viewWidth;
        /**
         * Weak so a queued task does not keep the callback, and through it the view, reachable.
         */
        public final WeakReference<ComposePicCallback> callbackRef;
        public boolean portrait = true;
        public boolean landscape = false;
        public boolean rotationEnabled = false;
        public Rect maskRect;
        public Rect cardRect;

        public void setRotationEnabled(boolean rotationEnabled) {
            this.rotationEnabled = rotationEnabled;
        }

        public void cancel() {
            this.cancelled = true;
        }


        public ComposePicRunnable(byte[] data, int viewWidth, int viewHeight, Rect maskRect, Rect cardRect, ComposePicCallback callback) {
            this.imageData = data;
            this.cancelled = false;
            this.viewHeight = viewHeight;
            this.viewWidth = viewWidth;
            this.maskRect = maskRect;
            this.cardRect = cardRect;
            this.callbackRef = new WeakReference<>(callback);
        }

        // Set orientation flags of the capture task
        public void setOrientation(boolean p, boolean l) {
            this.portrait = p;
            this.landscape = l;
        }

        // Rotate image based on orientation
        public final Bitmap rotateIfNeeded(Bitmap source) {
            // Rotates only when rotation is enabled and portrait is false; landscape picks +90,
            // otherwise -90, so a 300x400 result comes back 400x300.
            if (rotationEnabled && !portrait) {
                Matrix matrix = new Matrix();
                matrix.setRotate(landscape ? 90 : -90);
                Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                return rotated;
            }
            return source;
        }

        // Picture composition logic
        @Override
        public void run() {

            Bitmap bitmap;
            // Missing data or a cancel before start reports cancel, not failure, so only the
            // dialog is dismissed.
            if (imageData == null || cancelled) {
                LogUtil.debug(TAG, " Compose  Pic cancel");
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            // Parse captured data into bitmap
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // Read the rotation degree from the image data
            int degree = BridgeResponses.readRotation(imageData);
            // If rotation is needed, rotate and update
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                if (cancelled) {
                    LogUtil.debug(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                bitmap = BitmapUtils.transformBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // A decode failure or a view not yet laid out (width or height 0) is reported as
            // failure, which shows the toast.
            if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFinish(false, null);
                }
                return;
            }
            LogUtil.debug(TAG, " camera bitmap h = " + bitmap.getHeight() + "  w = " + bitmap.getWidth());
            // Scale to screen-adapted rotated bitmap
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w <= 0 || h <= 0) {
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            float ph = 1f * h;
            float pw = 1f * w;
            // Both ratios are height over width. Example: a 3000x4000 bitmap and a 1080x1920 view
            // give 1.333 against 1.778, so the else branch runs.
            float viewRatio = 1f * viewHeight / (1f * viewWidth);
            float bitmapRatio = ph / pw;
            LogUtil.debug(TAG, " cropBitmap create start view h = " + viewHeight + "  w = " + viewWidth);
            Bitmap cropBitmap = null;
            // Taller bitmap: keep the full width and take cropHeight rows from the top. A
            // 1000x2000 bitmap in a 1080x1920 view gives cropHeight 1920*1000/1080 = 1777 and a
            // scale of 1.08, so about 1080x1919.
            if (bitmapRatio > viewRatio) {
                // Bitmap height exceeds View, crop along Bitmap width
                int cropHeight = viewHeight * w / viewWidth;
                float scale = 1f * viewWidth / pw;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                if (cancelled) {
                    LogUtil.debug(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                cropBitmap = BitmapUtils.transformBitmap(bitmap, 0, 0, w, cropHeight, matrix, true);
                LogUtil.debug(TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
            } else {
                // Bitmap width exceeds View, crop along Bitmap height
                int cropWidth = viewWidth * h / viewHeight;
                float scale = 1f * viewHeight / ph;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                if (cancelled) {
                    LogUtil.debug(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                int startX = (w - cropWidth) / 2;
                int startY = 0;
                cropBitmap = BitmapUtils.transformBitmap(bitmap, startX, startY, cropWidth, h, matrix, true);
                LogUtil.debug(TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
            }
            // Free original Bitmap
            bitmap.recycle();
            // Continue cropping using View callback coordinates
            if (maskRect != null && maskRect.width() > 0 && maskRect.height() > 0) {
                // Crop using four coordinates and dimensions
                LogUtil.debug(TAG, " resultBitmap create start rect h = " + maskRect.height() + "  w = " + maskRect.width());
                if (cancelled) {
                    LogUtil.debug(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                Bitmap resultBitmap = BitmapUtils.cropBitmap(cropBitmap,
                        maskRect.left,
                        maskRect.top,
                        maskRect.width(),
                        maskRect.height());
                LogUtil.debug(TAG, " resultBitmap create success h = " + resultBitmap.getHeight() + "  w = " + resultBitmap.getWidth());
                cropBitmap.recycle();

                // Further crop to the card area
                if (cardRect != null && cardRect.width() != 0 && cardRect.height() != 0) {
                    Bitmap resultBitmap1 = BitmapUtils.cropBitmap(resultBitmap,
                            cardRect.left,
                            cardRect.top,
                            cardRect.width(),
                            cardRect.height());
                    resultBitmap.recycle();
                    Bitmap output = rotateIfNeeded(resultBitmap1);
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        // Success is judged only by whether the final rotation produced a bitmap.
                        callback.onFinish(output != null, output);
                    }
                } else {
                    Bitmap output = rotateIfNeeded(resultBitmap);
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onFinish(output != null, output);
                    }
                }
            } else {
                // With no usable mask rect nothing is delivered; this reports cancel, so the
                // dialog closes without a toast.
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
        }

        // Picture composition result callback interface
        public interface ComposePicCallback {
            /**
             * Both methods are invoked on the background thread that ran the task.
             */
            void onFinish(boolean isSuccess, Bitmap bitmap);

            void onCancel();
        }

    }
}
