/*
 * Draws straight to framebuffer 0 across its whole size and passes its input texture back
 * unchanged.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Last stage of CameraRenderer: draws a texture onto the surface that is current (the preview
 * view, or the encoder's input surface in FrameSink).
 */
public class RemoteBeanConverter extends TextureFilter {

    public RemoteBeanConverter(Context context) {
        super(context, false);
    }

    /**
     * Unlike the base, no frame buffer is made, since this stage only draws to the current
     * surface.
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int draw(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        drawQuad(texture, textureTarget, matrix);
        return texture;
    }
}
