/*
 * Differs from its base only in sampling an external texture, through a coordinate matrix the
 * caller supplies for each frame.
 */
package filter;

import android.content.Context;

/**
 * First stage of CameraRenderer: draws the camera's external (OES) texture, through the
 * SurfaceTexture's transform matrix, into an ordinary texture the later stages read.
 */
public class FileDeleter extends TextureFilter {

    public FileDeleter(Context context) {
        super(context, true);
    }

    /**
     * The array is kept, not copied, so later writes to it change the next draw.
     */
    public void setTransformMatrix(float[] transformMatrix) {
        matrix = transformMatrix;
    }
}
