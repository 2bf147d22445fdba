/*
 * Both entry points decode in two passes. A bounds-only decode reads the size, sampleSize picks a
 * power-of-two reduction, and then the real decode loads the smaller bitmap. save then fits the
 * image exactly with a scale and writes the JPEG. Every failure returns null instead of throwing.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Scales an image down to fit a box and saves it as a JPEG in the cache dir, for upload.
 */
public class ImageUtils {

    public static File saveScaledPathToFile(Context context, String path, int maxWidth, int maxHeight) {
        if (context == null || path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This decode reads only the header and allocates no pixels; an unreadable file makes the
        // second decode return null, so save returns null too.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, maxWidth, maxHeight);
        return save(context, BitmapFactory.decodeFile(path, options), maxWidth, maxHeight);
    }

    public static File saveScaledUriToFile(Context context, Uri uri, int maxWidth, int maxHeight) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, maxWidth, maxHeight);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return save(context, BitmapFactory.decodeStream(in, null, options), maxWidth, maxHeight);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Doubles the sample while halving it again still leaves both sides at least the box, so the
     * decoded image is never smaller than the box. Example: for 4000x3000 into 1000x1000, sample 1
     * passes (2000, 1500), sample 2 fails (1000, 750), so the result is 2.
     */
    static int sampleSize(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    static File save(Context context, Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // Capped at 1 so that images already inside the box are never enlarged. Continuing the
        // example, the 2000x1500 decode gets min(0.5, 0.667) = 0.5 and becomes 1000x750.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        // Math.max keeps each side at least one pixel when the scale is tiny.
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
        // System.nanoTime gives each call its own file name; nothing here deletes these files.
        File file = new File(context.getCacheDir(), "scaled_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
