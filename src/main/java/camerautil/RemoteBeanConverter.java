/*
 * Holds one static preview aspect ratio that starts at 4:3 and that any code may reassign.
 */
package camerautil;

import com.google.android.cameraview.AspectRatio;

/** The preview aspect ratio ScanCameraView chose for the screen (4:3 or 16:9). */
public class RemoteBeanConverter {

    public static AspectRatio previewAspectRatio = AspectRatio.of(4, 3);
}
