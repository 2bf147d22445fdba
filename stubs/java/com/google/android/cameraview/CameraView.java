package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's CameraView (com.google.android.cameraview), a device camera library that no
 * registry serves. It keeps the library's members that the app calls; there is no camera: a
 * picture is taken by reading the file {@link #setPictureSource} names (by default
 * camera_input.jpg in the app's files directory) and handing its bytes to the callbacks.
 */
public class CameraView extends FrameLayout {

    public static final int FLASH_OFF = 0;
    public static final int FLASH_TORCH = 2;

    private static File pictureSource;

    private final List<Callback> callbacks = new ArrayList<>();
    private MoveListener moveListener;
    private float downX;
    private float downY;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The file whose bytes the next takePicture hands over. */
    public static void setPictureSource(File file) {
        pictureSource = file;
    }

    /** There is no camera to open: no effect. */
    public void start() {
    }

    /** There is no camera to close: no effect. */
    public void stop() {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** There is no camera to focus: no effect. */
    public void setAutoFocus(boolean autoFocus) {
    }

    /** There is no flash to light: no effect. */
    public void setFlash(int flash) {
    }

    /** Reads the picture source and hands its bytes to every callback; nothing when unreadable. */
    public void takePicture() {
        // Works without start() and hands the bytes over on the calling thread; the library's
        // Camera1 throws IllegalStateException when takePicture comes before start().
        File file = pictureSource != null ? pictureSource
                : new File(getContext().getFilesDir(), "camera_input.jpg");
        byte[] data;
        try (InputStream in = new FileInputStream(file)) {
            data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return;
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onPictureTaken(this, data);
        }
    }

    /** The app's build of the library reports a swipe over the preview: forward = to the left or up. */
    public interface MoveListener {
        void onMove(boolean forward);
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float delta = Math.abs(dx) > Math.abs(dy) ? dx : dy;
                if (moveListener != null && Math.abs(delta) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moveListener.onMove(delta < 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public abstract static class Callback {
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
