/*
 * The constructor builds an EGL display, config, context and window surface over the encoder's
 * input Surface, makes them current and only then creates the filter. After that, onFrame draws
 * one texture per call into that surface, and release tears everything down in reverse order. All
 * three must run on the same thread, because EGL binds the current context per thread. Once
 * release has nulled the handles, the sink cannot be used again.
 */
package app.camera;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import filter.RemoteBeanConverter;

/**
 * Draws the recorder's frames onto the video encoder's input surface: its own EGL context, sharing
 * the preview's textures, on the thread that calls it (VideoRecorder's codec thread).
 */
public class FrameSink {

    /**
     * This config attribute asks for a config whose surfaces can feed a video encoder; the value 1
     * after it in the list turns it on.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private final RemoteBeanConverter screenFilter;

    public FrameSink(Context ctx, int width, int height, Surface inputSurface, EGLContext sharedContext) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The one array receives the major version at index 0 and the minor version at index 1.
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config, and only configs[0] is used after this.
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0);
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Passing the preview's context as the share context lets this context use that context's
        // texture ids, which is what onFrame's textureId relies on.
        context = EGL14.eglCreateContext(display, configs[0], sharedContext, contextAttribs, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        // The context is made current before the filter is constructed, so the filter's GL setup
        // runs against this context.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        screenFilter = new RemoteBeanConverter(ctx);
        screenFilter.setSize(width, height);
    }

    /** Draws one texture into the encoder surface, stamped with the frame's time in nanoseconds. */
    public void onFrame(int textureId, long timestampNanos) {
        // Made current again on each frame because another context may have been bound on this
        // thread since the last frame.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        screenFilter.draw(textureId);
        // The time is set before the swap, because the swap is what hands the frame to the encoder
        // carrying that timestamp.
        EGLExt.eglPresentationTimeANDROID(display, surface, timestampNanos);
        EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        screenFilter.release();
        // Unbinds first so that the surface and context are not current while they are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        display = null;
        context = null;
        surface = null;
    }
}
