/*
 * Each draw first lets the base copy the input into this filter's frame buffer, then blends the
 * overlay into it, so the returned texture carries the watermark. Setters only write volatile
 * fields. The GL texture is created, refilled and deleted on the draw thread, and overlayChanged
 * signals that a new bitmap must be uploaded.
 */
package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

/**
 * Watermark stage of CameraRenderer: copies the frame into its own buffer and blends a bitmap
 * over it, its top-left corner at (x, y) in view pixels. The bitmap is set from any thread and
 * uploaded on the GL thread at the next draw.
 */
public class PermissionArrays extends TextureFilter {

    private volatile Bitmap overlay;
    private volatile boolean overlayChanged;
    private volatile float x;
    private volatile float y;
    private int overlayTexture;
    private final float[] flipMatrix = new float[16];

    public PermissionArrays(Context context) {
        super(context, false);
        // Bitmap rows run top-down while texture coordinates run bottom-up
        Matrix.setIdentityM(flipMatrix, 0);
        // Applied to a coordinate, the scale and then the translation map t to 1 - t, so the
        // quad's bottom edge (t = 0) samples t = 1.
        Matrix.translateM(flipMatrix, 0, 0f, 1f, 0f);
        Matrix.scaleM(flipMatrix, 0, 1f, -1f, 1f);
    }

    public void setOverlay(Bitmap bitmap, float x, float y) {
        this.x = x;
        this.y = y;
        overlay = bitmap;
        overlayChanged = true;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void clearOverlay() {
        overlay = null;
        overlayChanged = true;
    }

    public boolean hasOverlay() {
        return overlay != null;
    }

    @Override
    public int draw(int texture) {
        int out = super.draw(texture);
        // The flag is cleared before upload and set again when nothing can be drawn, so a bitmap
        // set while the frame buffer is missing is still uploaded on a later frame.
        boolean changed = overlayChanged;
        if (changed) {
            overlayChanged = false;
        }
        Bitmap bitmap = overlay;
        if (bitmap == null || bitmap.isRecycled() || frameBuffer == null) {
            if (changed) {
                overlayChanged = true;
            }
            return out;
        }
        if (changed || overlayTexture == 0) {
            if (overlayTexture == 0) {
                overlayTexture = createTexture();
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            }
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // GL's viewport origin is bottom-left, while y counts from the top. For example, height
        // 1920, y 100 and a 200-pixel bitmap give a viewport starting at 1620. The viewport is the
        // bitmap's own size, so the bitmap is drawn unscaled.
        GLES20.glViewport((int) x, (int) (height - y - bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight());
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is added whole and the frame is kept in proportion to the overlay's
        // transparency, which treats the bitmap's colours as premultiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawQuad(overlayTexture, GLES20.GL_TEXTURE_2D, flipMatrix);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return out;
    }

    @Override
    public void release() {
        if (overlayTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            overlayTexture = 0;
        }
        super.release();
    }
}
