/*
 * Maps the EXIF orientation tag of an in-memory JPEG to a clockwise turn in degrees. Null data, a
 * missing tag and a read error all give 0.
 */
package camerautil;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** Reads the rotation a camera JPEG carries in its EXIF header (ScanCameraView turns the photo upright by it). */
public class BridgeResponses {

    /** The clockwise rotation in degrees (0, 90, 180 or 270) that makes the photo upright; 0 when unknown. */
    public static int readRotation(byte[] jpegData) {
        if (jpegData == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpegData));
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored and transposed values fall to
            // the default as well, so ORIENTATION_ROTATE_270 gives 270 but ORIENTATION_TRANSPOSE
            // gives 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
