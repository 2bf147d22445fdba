/*
 * Each filter compiles its program in its constructor, so it must be created on a thread with a
 * current GL context, and every later call must run there too. setSize gives the filter an RGBA
 * texture attached to a frame buffer. draw renders the input into that texture and returns it, so
 * the next stage takes it as input, while subclasses may draw elsewhere instead. release frees the
 * buffer, the texture and the program.
 */
package filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the camera recorder's GL filters: one shader program that draws a texture over a
 * full-screen quad, either to the bound surface or into the filter's own frame buffer.
 */
public class TextureFilter {

    private static final String VERTEX = "attribute vec4 vPosition;\n"
            + "attribute vec4 vCoord;\n"
            + "uniform mat4 vMatrix;\n"
            + "varying vec2 aCoord;\n"
            + "void main() {\n  gl_Position = vPosition;\n  aCoord = (vMatrix * vCoord).xy;\n}";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "varying vec2 aCoord;\n"
            + "uniform sampler2D vTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(vTexture, aCoord);\n}";
    /**
     * The OES variant samples the camera's external texture, which needs the extension directive
     * and samplerExternalOES instead of sampler2D.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 aCoord;\n"
            + "uniform samplerExternalOES vTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(vTexture, aCoord);\n}";

    protected final Context context;
    protected final int textureTarget;
    protected int program;
    protected int width;
    protected int height;
    /**
     * Identity by default, so texture coordinates pass through unchanged; subclasses may replace
     * the array.
     */
    protected float[] matrix = new float[16];
    protected int[] frameBuffer;
    protected int[] frameTexture;

    /**
     * The strip runs bottom-left, bottom-right, top-left, top-right. Each corner has its texture
     * coordinate at the same position in coordBuffer, so the whole texture fills the quad.
     */
    private final FloatBuffer vertexBuffer = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private final FloatBuffer coordBuffer = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    public TextureFilter(Context context, boolean externalTexture) {
        this.context = context;
        this.textureTarget = externalTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        Matrix.setIdentityM(matrix, 0);
        program = buildProgram(VERTEX, externalTexture ? FRAGMENT_OES : FRAGMENT_2D);
    }

    private static FloatBuffer floats(float... values) {
        // GL reads attribute arrays from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float. Its position is reset to 0 so reads start at the first
        // value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static int buildProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vs);
        GLES20.glAttachShader(id, fs);
        GLES20.glLinkProgram(id);
        // Once the shaders are attached to the linked program, they are only flagged for deletion
        // and are freed with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return id;
    }

    /** New 2D texture with linear filtering, left bound. */
    protected static int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /** Sizes the viewport and (re)creates the frame buffer the filter draws into. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Releasing first lets setSize run on every surface change without leaking the old buffer
        // and texture.
        releaseFrameBuffer();
        frameBuffer = new int[1];
        frameTexture = new int[]{createTexture()};
        // Null data allocates width by height storage, left unfilled, for the texture that
        // createTexture left bound.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        // Unbinding both restores the default surface and texture, so later GL calls are not aimed
        // at this buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Draws the texture over the current viewport with the given coordinate matrix. */
    protected void drawQuad(int texture, int target, float[] coordMatrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        int coord = GLES20.glGetAttribLocation(program, "vCoord");
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        // The vertex shader multiplies each texture coordinate by this matrix, so it can flip,
        // crop or rotate the sampled image.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "vMatrix"), 1, false, coordMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // The sampler reads unit 0, where the texture was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vTexture"), 0);
        // Four vertices drawn as a strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
    }

    /** Draws the texture into this filter's frame buffer and returns the buffer's texture. */
    public int draw(int texture) {
        // Before setSize there is no buffer, so the input texture is passed through undrawn.
        if (frameBuffer == null) {
            return texture;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        drawQuad(texture, textureTarget, matrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The same texture is returned every frame and is overwritten by each draw.
        return frameTexture[0];
    }

    private void releaseFrameBuffer() {
        // The guard means a filter that was never sized has nothing to delete.
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
            frameBuffer = null;
            frameTexture = null;
        }
    }

    public void release() {
        releaseFrameBuffer();
        GLES20.glDeleteProgram(program);
    }
}
