/*
 * Builds image files and content URIs for photo capture and cropping. createCropUri picks a file
 * under DCIM/PhotoCropper on API 30 and later. It falls back to the app's external PhotoCropper
 * folder when DCIM fails or on older versions. It creates the file empty and turns it into a
 * FileProvider URI with the authority from PackageUtils. If FileProvider rejects the file, a
 * content URI is assembled by hand under the same authority and the path is redirected to app
 * storage. Every new file is named from the current time in milliseconds, so each call produces a
 * different file.
 */
package com.zendevan.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcDeviceUtils;
import com.zendevan.library1.util.UcLog;

import java.io.File;
import java.io.IOException;

public class PhotoUriUtil {

    /**
     * Returns null only when no photo directory is available. The file itself is not created here.
     */
    private static File getPhotoFile(Context context) {
        File photoDir = getPhotoDir(context);
        if (photoDir == null) {
            return null;
        }
        return new File(photoDir, generateFileName());
    }

    /**
     * The URI is null when no file could be chosen, or when FileProvider failed and the fallback
     * could not be built.
     */
    public static Uri getCropUri() {
        Pair<Uri, String> uriStringPair = createCropUri(UserCenterSDK.getInstance().getContext());
        // Only the URI is kept here.
        return uriStringPair.first;
    }

    public static Pair<Uri, String> getCropUriPair() {
        return createCropUri(UserCenterSDK.getInstance().getContext());
    }

    /**
     * Refers to a different file from the one getCropUri returns, because each call generates a
     * fresh name. An empty string means no directory was available.
     */
    public static String getCropPath() {
        File photoFile = getPhotoFile(UserCenterSDK.getInstance().getContext());
        return photoFile == null ? "" : photoFile.getAbsolutePath();
    }

    /**
     * Get the directory to store photos
     *
     * @param context A Context object
     * @return The directory of photos
     */
    public static File getPhotoDir(Context context) {
        if (context == null) {
            return null;
        }
        File cropDir;
        // The primary volume comes first. An unavailable volume gives a null entry, in which case
        // cropDir stays null and callers get null.
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, "PhotoCropper");
        if (externalDirs.length > 0) {
            cropDir = externalDirs[0];
        } else {
            cropDir = context.getExternalFilesDir("PhotoCropper");
        }
        if (cropDir != null && !cropDir.exists()) {
            try {
                // mkdir creates only the last path segment. A failure is only logged, so the
                // returned directory may not exist.
                boolean result = cropDir.mkdir();
                Log.d("UriUtil", "generateUri " + cropDir + " result: " + (result ? "succeeded" : "failed"));
            } catch (Exception e) {
                Log.e("UriUtil", "generateUri failed: " + cropDir, e);
            }
        }
        return cropDir;
    }

    private static Pair<Uri, String> createCropUri(Context context) {
        Uri uri = null;
        String imageFilePath = "";
        // Computed on every version. On API 30 and later it is replaced by the DCIM file, and
        // recomputed with a new name only if DCIM fails.
        File photoFile = getPhotoFile(context);
        if (UcDeviceUtils.ATLEAST_API_30) {
            photoFile = getDcimPhotoFile();
            if (photoFile == null) {
                photoFile = getPhotoFile(context);
            }
        }
        if (photoFile != null) {
            // The file is created empty in advance. If that fails, it is only logged and a URI is
            // still requested.
            if (!photoFile.exists()) {
                try {
                    //文件不存在，提前创建文件
                    photoFile.createNewFile();
                } catch (Exception e) {
                    UcLog.d("UriUtil, getUriForFile file not exit, file.createNewFile() exception "+Log.getStackTraceString(e));
                }
            }
            try {
                // FileProvider throws IllegalArgumentException when the file lies outside every
                // root configured for that authority.
                uri = FileProvider.getUriForFile(context, PackageUtils.getAuthority(context), photoFile);
            } catch (Exception e) {
                // The fallback names a new file in app storage that is not created. The file made
                // above is left where it is.
                uri = createFallbackUri(context);
                if (uri != null) {
                    // The path is rebuilt from the URI's last segment; for example, a URI ending
                    // in image-123.jpg points at PhotoCropper/image-123.jpg in app external
                    // storage.
                    photoFile = new File(context.getExternalFilesDir("PhotoCropper"), uri.getLastPathSegment());
                }
            }
        }
        // The path is filled whenever a file was chosen, even when the URI is null.
        if (photoFile != null) {
            imageFilePath = photoFile.getAbsolutePath();
        }
        return new Pair(uri, imageFilePath);
    }

    /**
     * Generate a filename from the current time
     *
     * @return the filename
     */
    private static String generateFileName() {
        // A clock reading of 1500 gives image-1500.jpg. Two calls within the same millisecond get
        // the same name.
        return String.format("image-%d.jpg", System.currentTimeMillis());
    }

    private static Uri createFallbackUri(Context context) {
        if (context == null) {
            return null;
        }
        File photoDir = context.getExternalFilesDir("PhotoCropper");
        if (photoDir == null) {
            return null;
        }
        File imageFile = new File(photoDir, generateFileName());
        if (!photoDir.exists() && !photoDir.mkdirs()) {
            return null;
        }

        String photoDirPath = "";
        String imageFilePath = "";
        try {
            // Canonical paths resolve links and dots, so the prefix cut below lines up with the
            // directory.
            photoDirPath = photoDir.getCanonicalPath();
            imageFilePath = imageFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(photoDirPath) || TextUtils.isEmpty(imageFilePath)) {
            return null;
        }

        String relativeImagePath;
        // Cuts off the directory and its separator: directory /a/PhotoCropper and file
        // /a/PhotoCropper/image-5.jpg leave image-5.jpg.
        if (photoDirPath.endsWith("/")) {
            relativeImagePath = imageFilePath.substring(photoDirPath.length());
        } else {
            relativeImagePath = imageFilePath.substring(photoDirPath.length() + 1);
        }

        // Gives the path PhotoCropper/image-5.jpg, with each segment percent-encoded and slashes
        // kept, under the content scheme and the app's authority.
        String encodedImagePath = Uri.encode("PhotoCropper");
        encodedImagePath += ("/" + Uri.encode(relativeImagePath, "/"));

        return new Uri.Builder()
                .scheme("content")
                .authority(PackageUtils.getAuthority(context))
                .encodedPath(encodedImagePath)
                .build();
    }

    public static File getDcimPhotoDir() {
        File photoDir = null;
        try {
            // Any exception here, including one from a null public directory, is logged and leads
            // to a null return.
            String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            if (TextUtils.isEmpty(parentPath)) {
                return null;
            }
            photoDir = new File(parentPath, "PhotoCropper");
            // A null return here makes createCropUri fall back to app storage.
            if (!photoDir.exists() && !photoDir.mkdirs()) {
                return null;
            }
        } catch (Exception e) {
            UcLog.d("UriUtil", "getOutputFile fail:" + Log.getStackTraceString(e));
            photoDir = null;
            e.printStackTrace();
        }
        return photoDir;
    }

    // 在DCIM下的PhotoCropper目录中生成图片文件
    private static File getDcimPhotoFile() {
        File photoDir = null;
        File photoFile;
        try {
            photoDir = getDcimPhotoDir();
            if (photoDir == null) {
                return null;
            }
            if (!photoDir.exists() && !photoDir.mkdirs()) {
                return null;
            }
            // Only the File object is made; createCropUri creates the file on disk.
            photoFile = new File(photoDir, generateFileName());
        } catch (Exception e) {
            UcLog.d("UriUtil", "getOutputFile fail:" + Log.getStackTraceString(e));
            photoFile = null;
            e.printStackTrace();
        }
        return photoFile;
    }
}
