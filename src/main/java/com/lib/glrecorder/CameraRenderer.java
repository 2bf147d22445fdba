/*
 * Renders the camera preview through GLES 2.0 and takes photos and video from the same frames.
 * onSurfaceCreated builds the camera helper, a texture wrapped in a SurfaceTexture, three filter
 * objects and the VideoRecorder; onSurfaceChanged sizes them and opens the camera. Each camera
 * frame calls onFrameAvailable, which requests a render. onDrawFrame then passes the texture
 * through torchController, optionally overlayFilter, then renderFilter. A photo is a flag set by
 * takePicture and consumed in the next frame, where pixels are read on the GL thread and the image
 * is built and saved in a background task.
 */
package com.lib.glrecorder;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.lib.base.util.FileUtils;

import filter.FileDeleter;
import filter.PermissionArrays;
import filter.RemoteBeanConverter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.camera.CameraHelper;
import app.util4.BitmapUtils;
import app.util4.DateUtils;

import executor.BackgroundExecutor;

/**
 * OpenGL 相机渲染器，负责相机预览、图片拍摄和视频录制
 * <p>
 * - 使用 OpenGL 进行相机预览渲染
 * - 应用滤镜效果（相机纹理、渲染、叠加）
 * - 支持拍照和录像功能
 * - 管理 OpenGL 资源
 * </p>
 *
 */
public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public CameraHelper cameraHelper;


    /**
     * Set by startRecord and returned by stopRecord; null until a recording has been started.
     */
    public String outputPath;

    public int[] textureIds;
    public SurfaceTexture cameraTexture;
    public FileDeleter torchController;
    public RemoteBeanConverter renderFilter;
    public PermissionArrays overlayFilter;
    public VideoRecorder videoRecorder;
    public CameraGlView glView;

    /**
     * Volatile because takePicture sets it on the caller's thread, while onDrawFrame reads and
     * clears it on the GL thread.
     */
    public volatile boolean pictureRequested = false;
    public PictureCaptureCallback pictureCallback;

    public float[] transformMatrix = new float[16];

    public CameraRenderer(CameraGlView view) {
        this.glView = view;
    }


    /**
     * These four static callbacks are empty and are only handed to CameraHelper as method
     * references.
     */
    public static void onPreviewReady() {
    }

    public static void onRecordReady() {
    }

    public static void onPreviewSizeChanged(int width, int height) {

    }

    public static void onRecordSizeChanged(int width, int height) {

    }


    /**
     * 保存位图到本地文件
     *
     * @param width      图像宽度
     * @param height     图像高度
     * @param pixelBuffer 像素数据缓冲区
     */
    private void saveBitmap(int width, int height, ByteBuffer pixelBuffer) {
        // glReadPixels returns rows bottom-up, so the copy is flipped vertically with a -1 y scale
        // before encoding, and the unflipped bitmap is recycled right after.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixelBuffer);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        Bitmap bmpFlip = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        // The overlay set by takePicture is cleared only after the frame containing it has already
        // been read.
        overlayFilter.clearOverlay();
        String filePath = createOutputPath(false);
        FileUtils.writeFile(filePath, BitmapUtils.toByteArray(bmpFlip));
        bmpFlip.recycle();
        // Runs inside the task passed to BackgroundExecutor, not inside the draw call.
        if (pictureCallback != null) {
            pictureCallback.onCaptured(filePath);
        }
    }

    /**
     * 停止视频录制
     *
     * @return 生成的视频文件路径
     */
    public String stopRecord() {
        Log.i("CameraHelper", "stopRecord: ");
        // Clears the overlay set by startRecord, then returns the path chosen there.
        videoRecorder.stop2();
        overlayFilter.clearOverlay();
        return outputPath;
    }


    /**
     * 调整相机缩放
     *
     * @param enabled true 放大，false 缩小
     */
    public void setTorchEnabled(boolean enabled) {
        // Hands the flag to cameraHelper.scale rather than to any torch call; CameraGlView passes
        // true when a pinch widens.
        cameraHelper.scale(enabled);
    }

    /**
     * 设置闪光灯状态
     *
     * @param enabled 是否开启闪光灯
     */
    public void setFlashEnabled(Boolean enabled) {
        // A null Boolean throws NullPointerException when unboxed for the negation.
        cameraHelper.setFlashOff(!enabled);
    }


    /**
     * 启动相机预览
     */
    public final void startPreview() {
        final SurfaceTexture surfaceTexture = cameraTexture;
        // Both are created in onSurfaceCreated, so a call before that returns without opening the
        // camera.
        if (surfaceTexture == null || cameraHelper == null) {
            return;
        }
        // Height is passed before width, and the ratio is height over width; a 1080 x 1920 view
        // gives 1920, 1080 and about 1.78.
        cameraHelper.openCamera(surfaceTexture,
                glView.getHeight(),
                glView.getWidth(),
                (float) glView.getHeight() / glView.getWidth(),
                CameraRenderer::onRecordSizeChanged,
                CameraRenderer::onRecordReady);
    }

    /**
     * 读取当前帧像素数据
     *
     * @param gl OpenGL接口实例
     */
    public final void capturePixels(GL10 gl) {
        Log.d("CameraRenderer", "readPixels: ");
        int width = glView.getWidth();
        int height = glView.getHeight();
        // Four bytes per RGBA pixel, so a 1080 x 1920 view needs 8,294,400 bytes; the buffer is
        // direct because GL writes into native memory.
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        pixelBuffer.order(ByteOrder.nativeOrder());
        // The read must happen here on the GL thread while the frame's context is current; only
        // building the bitmap and writing the file move to the background task.
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        BackgroundExecutor.execute(() -> saveBitmap(width, height, pixelBuffer));
    }


    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (cameraHelper != null) {
            final SurfaceTexture surfaceTexture = cameraTexture;
            // Same size arguments as startPreview, but passes the preview callbacks instead of the
            // record ones.
            cameraHelper.switchCamera(surfaceTexture,
                    glView.getHeight(),
                    glView.getWidth(),
                    (float) glView.getHeight() / glView.getWidth(),
                    CameraRenderer::onPreviewSizeChanged,
                    CameraRenderer::onPreviewReady);
        }
    }


    /**
     * 开始录制视频
     *
     * @param overlayBitmap 视频水印位图
     */
    public void startRecord(float speed, Bitmap overlayBitmap, float x, float y, VideoCaptureCallback callback) {
        Log.i("CameraRenderer", "startRecord: ");
        try {
            // Path and overlay are set before start2, so if start2 throws IOException they stay
            // assigned even though recording never began.
            outputPath = createOutputPath(true);
            overlayFilter.setOverlay(overlayBitmap, x, y);
            videoRecorder.setCaptureCallback(callback);
            videoRecorder.start2(speed, outputPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建输出文件路径
     *
     * @param isVideo true表示视频路径，false表示图片路径
     * @return 生成的文件路径
     */
    public final String createOutputPath(boolean isVideo) {
        String saveDir = glView.getContext().getCacheDir().getAbsolutePath() + "/glrecorder/";
        FileUtils.createDir(saveDir);
        String fileExtension = isVideo ? ".mp4" : ".jpg";
        // Names have one-second resolution, so two captures of the same type within one second get
        // the same path.
        String fileName = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + fileExtension;
        return saveDir + fileName;
    }


    /**
     * 释放资源
     */
    public void releaseResources() {
        Log.i("CameraHelper", "onSurfaceDestroyed");
        cameraHelper.closeCamera();
        torchController.release();
        renderFilter.release();
        overlayFilter.release();
    }


    /**
     * 请求拍照
     *
     * @param overlayBitmap  照片水印位图
     * @param onCapturedCallback 拍照完成回调
     */
    public void takePicture(Bitmap overlayBitmap, float x, float y,PictureCaptureCallback onCapturedCallback) {
        overlayFilter.setOverlay(overlayBitmap, x, y);
        // The capture itself happens in the next onDrawFrame; the callback is stored only when
        // cameraHelper already exists.
        this.pictureRequested = true;
        if (cameraHelper != null) {
            this.pictureCallback = onCapturedCallback;
        }
    }

    public void setOverlayPosition(float x,float y) {
        if (overlayFilter != null) {
            overlayFilter.setPosition(x, y);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // updateTexImage latches the newest camera frame and must come before getTransformMatrix,
        // which reports the transform for that latched frame.
        cameraTexture.updateTexImage();
        cameraTexture.getTransformMatrix(transformMatrix);
        torchController.setTransformMatrix(transformMatrix);

        // Each stage takes a texture id, and its int result feeds the next stage.
        int currentTexture = torchController.draw(textureIds[0]);

        if (overlayFilter.hasOverlay()) {
            currentTexture = overlayFilter.draw(currentTexture);
        }
        renderFilter.draw(currentTexture);
        // The recorder gets the texture from before renderFilter, with the SurfaceTexture
        // timestamp in nanoseconds as the frame time.
        videoRecorder.onFrame(currentTexture, cameraTexture.getTimestamp());

        // Checked after all drawing for this frame, so capturePixels reads the finished image; the
        // flag is cleared only once the read has been queued.
        if (pictureRequested) {
            capturePixels(gl);
            pictureRequested = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Needed because the view renders only when dirty; without this call no frame would be
        // drawn.
        glView.requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.i("CameraHelper", "onSurfaceChanged w:" + width + " h:" + height);
        torchController.setSize(width, height);
        renderFilter.setSize(width, height);
        overlayFilter.setSize(width, height);
        videoRecorder.setSize(width, height);
        // The camera is opened only once sizes are known, since startPreview uses the view
        // dimensions.
        startPreview();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("CameraHelper", "onSurfaceCreated");
        cameraHelper = new CameraHelper(glView.getContext());
        textureIds = new int[1];
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        cameraTexture = new SurfaceTexture(textureIds[0]);
        cameraTexture.setOnFrameAvailableListener(this);
        torchController = new FileDeleter(glView.getContext());
        renderFilter = new RemoteBeanConverter(glView.getContext());
        overlayFilter = new PermissionArrays(glView.getContext());
        // Taken on the GL thread, where this renderer's context is current, and passed to
        // VideoRecorder.
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        videoRecorder = new VideoRecorder(glView.getContext(), glView.getWidth(), glView.getHeight(), eglContext);
    }


    /**
     * 视频录制完成回调接口
     */
    public interface VideoCaptureCallback {
        /**
         * 视频录制完成
         *
         * @param videoPath 视频文件路径
         */
        void onCaptured(String videoPath);
    }

    /**
     * 图片拍摄回调接口
     */
    public interface PictureCaptureCallback {
        /**
         * 图片拍摄完成
         *
         * @param imagePath 图片文件路径
         */
        void onCaptured(String imagePath);
    }
}
