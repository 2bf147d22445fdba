/*
 * Most helpers check for null or empty input and return null or 0 instead of calling the platform.
 * cropBitmap and transformBitmap pass straight to Bitmap.createBitmap with no checks. The size
 * readers decode only the file header, so they never load pixels.
 */
package app.util4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers: decode from a path, file or bytes, encode to JPEG bytes, crop and transform,
 * and read image sizes (pixels, or bytes of a file, array or bitmap).
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeFilePath(String path) {
        // A missing file returns null before decoding; decodeFile itself also returns null for a
        // file it cannot read.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : decodeFilePath(file.getAbsolutePath());
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels lose their transparency; quality 100
        // keeps the most detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as it is, so the caller and the drawable share
        // it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable, report -1; Math.max turns
        // that into a 1x1 bitmap.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap transformBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        // Bitmap.createBitmap throws IllegalArgumentException when the region runs outside the
        // source; filter smooths the result when the matrix scales or rotates.
        return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
    }

    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        return Bitmap.createBitmap(source, x, y, width, height);
    }

    /** The pixel size read from the file header, or null when it cannot be read. */
    public static Size getImageSize(String path) {
        Size size = getImageDimenSize(path);
        // Anything with a zero side counts as unreadable, e.g. a missing file reads as 0x0 and
        // returns null.
        return size.getWidth() > 0 && size.getHeight() > 0 ? size : null;
    }

    /** The pixel size read from the file header; 0 x 0 when it cannot be read. */
    public static Size getImageDimenSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return new Size(0, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed header decode leaves outWidth and outHeight negative, and Math.max clamps them
        // to 0.
        return new Size(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static long byteLength(byte[] bytes) {
        return bytes == null ? 0 : bytes.length;
    }

    public static long getFileSize(File file) {
        return file == null || !file.exists() ? 0 : file.length();
    }

    public static long getBitmapByteSize(Bitmap bitmap) {
        // Gives the memory reserved for the pixels, which can exceed getByteCount when the bitmap
        // was reused at a smaller size.
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }
}
