/*
 * Hosts the camera preview in a GLSurfaceView. initGl creates a CameraRenderer and draws only when
 * asked, and the renderer requests a frame each time the camera delivers one. The capture, record
 * and camera-switch methods forward to that renderer and are skipped when it is null. Two-finger
 * pinches become throttled step calls to renderer.setTorchEnabled, and destroying the surface
 * makes the renderer release its resources.
 */
package com.lib.glrecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * 基于 OpenGL 实现的自定义相机视图，提供预览、滤镜、拍摄和录像功能。
 * <p>
 * 主要功能：
 * - 相机预览及纹理渲染
 * - 分层滤镜应用
 * - 图片/视频拍摄
 * - 闪光灯与变焦控制
 * </p>
 * 适用于需要 OpenGL 渲染的相机场景。
 */
public class CameraGlView extends GLSurfaceView {
    public CameraRenderer renderer;
    /**
     * Finger distance last sampled: ACTION_POINTER_DOWN seeds it, and each accepted move compares
     * against it.
     */
    public float lastPinchDistance;

    public CameraGlView(Context context) {
        this(context, null);
    }

    public CameraGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGl();
    }

    /**
     * Reads pointers 0 and 1, so the event must carry at least two pointers; onTouchEvent calls it
     * only when the count is exactly 2.
     */
    public static float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void setFlashEnabled(Boolean enable) {
        renderer.setFlashEnabled(enable);
    }

    public void startRecord(Bitmap bitmap, float x, float y,CameraRenderer.VideoCaptureCallback callback) {
        if (renderer == null) {
            return;
        }
        renderer.startRecord(1f,bitmap, x, y,callback);
    }


    public void focusAt(float x, float y) {
        if (renderer != null) {
            renderer.setOverlayPosition(x, y);
        }
    }


    public String stopRecord() {
        if (renderer == null) {
            return "";
        }
        return renderer.stopRecord();
    }


    public void capturePicture(Bitmap bitmap, float x, float y, CameraRenderer.PictureCaptureCallback callback) {
        if (renderer != null) {
            renderer.takePicture(bitmap, x, y, callback);
        }
    }

    public void switchCamera() {
        if (renderer != null) {
            renderer.switchCamera();
        }
    }

    public final void initGl() {
        try {
            setClickable(true);
            // The client version must be set before setRenderer, and setRenderMode is only allowed
            // after it, so these calls must keep this order.
            setEGLContextClientVersion(2);
            renderer = new CameraRenderer(this);
            setRenderer(renderer);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long lastZoomTime = 0L;

    /**
     * Accepts at most one zoom step per 600 ms and returns the old distance unchanged inside that
     * window. Example: last 200 px, new 260 px after 700 ms calls setTorchEnabled(true) and
     * returns 260; an equal distance sends nothing.
     */
    public final float updatePinchZoom(MotionEvent event) {
        if (System.currentTimeMillis() - lastZoomTime < 600) {
            return lastPinchDistance;
        }
        lastZoomTime = System.currentTimeMillis();
        float distance = pointerDistance(event);
        if (distance > lastPinchDistance) {
            renderer.setTorchEnabled(true);
        } else if (distance < lastPinchDistance) {
            renderer.setTorchEnabled(false);
        }
        return distance;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("CameraHelper", "onTouchEvent:PointerCount " + event.getPointerCount());
        if (event.getPointerCount() == 2) {
            // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever
            // finger went down second.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastPinchDistance = pointerDistance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastPinchDistance = updatePinchZoom(event);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (renderer != null) {
            renderer.releaseResources();
        }
    }


}
