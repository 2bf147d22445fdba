/*
 * Deletes, moves, creates, copies and publishes files. Recursive deletion runs through two
 * mutually recursive pairs, deleteDirectory with deleteTreeSafely and deleteChildren with
 * deleteTree, whose depth guard refuses paths over 15 separator-split segments and so bounds the
 * recursion. Depth is measured by splitting the absolute path on File.separator. Gallery saving
 * inserts through MediaStore, resolves the returned Uri to a path with getFilePathFromUri and
 * broadcasts a media scan for it.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import app.image.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils2 {
    /**
     * Deletes only an existing regular file behind the Uri, resolved through the AppConfig
     * context; a null Uri, an empty path or a directory gives false.
     */
    public static boolean deleteUriFile(Uri uri) {
        boolean deleteSuccess = false;
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(AppConfig.getContext(), uri);
            if (documentFile != null && documentFile.exists() && documentFile.isFile()) {
                deleteSuccess = documentFile.delete();
            }
        }
        return deleteSuccess;
    }

    /**
     * True only if every entry and dir itself were deleted; any exception gives false.
     */
    public static boolean deleteDirectory(File dir) {
        try {
            if (dir == null || !dir.exists()) {
                return false;
            }
            if (dir.isFile()) {
                return deleteTreeSafely(dir);
            }
            boolean result = true;
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return dir.delete();
            }
            for (File child : files) {
                result &= deleteTreeSafely(child);
            }
            // & and &= never short-circuit, so the remaining children and dir itself are still
            // tried after a failure.
            return result & dir.delete();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return deleteRegularFile(new File(filePath));
    }

    /**
     * Empties a directory but keeps it; a regular file is itself deleted. An empty or unlistable
     * directory gives true.
     */
    public static boolean deleteChildren(File dir) {
        try {
            if (dir == null || !dir.exists()) {
                return false;
            }
            if (dir.isFile()) {
                return deleteTree(dir);
            }
            boolean result = true;
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File child = files[i];
                    result &= deleteTree(child);
                }
            }

            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The returned content Uri string is resolved to a file path so the scan broadcast can name
     * the real file.
     */
    public static boolean saveImageToGallery(Context context, File file) {
        boolean mark = false;
        if (file != null && context != null) {
            try {

                String originFilePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                // The result becomes true once the insert returns a path. A failure in the path lookup or
                // the scan after it does not change the result.
                mark = originFilePath != null;
                scanMediaFile(new File(getFilePathFromUri(Uri.parse(originFilePath), context)), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mark;
    }

    public static void scanMediaFile(File photo, Context context) {

        if (photo != null && context != null) {
            Intent mediaScanIntent = new Intent();
            mediaScanIntent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Deeper than 13 segments: the leading "" of an absolute path counts, so an existing path with
     * 13 names below the root makes 14 segments and is deep.
     */
    public static boolean isDeepPath(File dir) {
        return isPathDeeperThan(dir, 13);
    }

    /**
     * Reads the DATA column of the first row; every throwable, including a null cursor or an empty
     * result, is swallowed and leaves "".
     */
    public static String getFilePathFromUri(Uri uri, Context context) {
        String url = "";
        if (uri != null && context != null) {
            Cursor cursor = null;
            String[] projection = {MediaStore.Files.FileColumns.DATA};
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow((MediaStore.Files.FileColumns.DATA));
                cursor.moveToFirst();
                url = cursor.getString(column_index);
            } catch (Throwable e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                }
            }
        }
        return url;
    }

    /**
     * Never overwrites: an occupied target gets "_copy" names instead.
     */
    public static String moveFile(String sourceFilePath, String targetFilePath, boolean modifyLastModified) {
        return moveFileWithRename(sourceFilePath, targetFilePath, modifyLastModified, false);
    }

    public static boolean deleteRegularFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    // True when the absolute path has more than the given number of separator-split segments
    public static boolean isPathDeeperThan(File dir, int threshold) {
        // Example: an existing "/sdcard/a" splits into "", "sdcard", "a", so it is deeper than 2
        // but not 3; a missing file is never deeper.
        boolean deeper = false;
        if (dir != null && dir.exists()) {
            String[] segments = dir.getAbsolutePath().split(File.separator);
            if (segments != null && segments.length > threshold) {
                deeper = true;
            }
        }
        return deeper;
    }

    /**
     * Success comes only from the final delete; the emptying result is ignored, and the delete
     * fails if anything remained.
     */
    public static boolean deleteTree(File rootDir) {
        if (rootDir == null) {
            return false;
        }
        // Over 15 segments nothing is deleted and false is returned, which stops the recursion at
        // that depth.
        if (isPathDeeperThan(rootDir, 15)) {
            return false;
        }
        if (rootDir.isDirectory()) {
            deleteChildren(rootDir);
        }
        return rootDir.delete();
    }

    public static int getPathSegmentCount(String path) {
        return TextUtils.isEmpty(path) ? 0 : path.split(File.separator).length;
    }

    /**
     * Segment count minus 4, clamped at 0: "/storage/emulated/0/DCIM/x" has 6 segments, giving
     * depth 2.
     */
    public static int getDirDepth(String dirPath) {
        int dirDepth = TextUtils.isEmpty(dirPath) ? 0 : getPathSegmentCount(dirPath) - 4;
        return dirDepth >= 0 ? dirDepth : 0;
    }

    /**
     * Unlike deleteTree, directories go to deleteDirectory, so the result covers every child too.
     */
    public static boolean deleteTreeSafely(File rootDir) {
        if (rootDir == null) {
            return false;
        }
        if (isPathDeeperThan(rootDir, 15)) {
            return false;
        }
        if (rootDir.isDirectory()) {
            return deleteDirectory(rootDir);
        }
        return rootDir.delete();
    }

    /**
     * Returns the path actually used, or "" when a path is empty, the source isn't an existing
     * regular file, the rename fails or anything throws; equal paths return the target without
     * touching the disk.
     */
    public static String moveFileWithRename(String sourceFilePath, String targetFilePath, boolean modifyLastModified, boolean overwriteIfExist) {
        String newPath = "";
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(targetFilePath)) {
            return newPath;
        }

        if (TextUtils.equals(sourceFilePath, targetFilePath)) {
            return targetFilePath;
        }

        try {
            File sourceFile = new File(sourceFilePath);
            File targetFile = new File(targetFilePath);
            if (sourceFile.exists() && sourceFile.isFile()) {
                // Inserts "_copy" before the last dot until the name is free: "a.jpg", then
                // "a_copy.jpg", then "a_copy_copy.jpg"; a dotless name gets "_copy" appended. The
                // parent is taken once from the first target.
                if (!overwriteIfExist) {
                    String parentPath = null;
                    while (targetFile.exists()) {
                        if (parentPath == null) {
                            parentPath = targetFile.getParent();
                        }
                        String filename = targetFile.getName();
                        if (filename == null) {
                            filename = "";
                        }

                        int extDot = filename.lastIndexOf(".");
                        if (extDot == -1) {
                            targetFile = new File(parentPath + "/" + filename + "_copy");
                        } else {
                            filename = filename.substring(0, extDot) + "_copy" + filename.substring(extDot);
                            targetFile = new File(parentPath + "/" + filename);
                        }

                    }

                }

                // Set before the rename, so the moved file carries the current time.
                if (modifyLastModified) {
                    sourceFile.setLastModified(System.currentTimeMillis());
                }

                if (sourceFile.renameTo(targetFile)) {
                    newPath = targetFile.getPath();
                }
                return newPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static File createFile(String path, String fileName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // No separator is inserted, so path must end with one for the file to land inside it.
        File createFile = new File(path + fileName);

        if (createFile.exists()) {
            createFile.delete();
        }

        try {
            File dirs = new File(path);
            dirs.mkdirs();
            createFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even if mkdirs or createNewFile failed; check exists() before relying on it.
        return createFile;
    }

    /**
     * Copies in 1 KB chunks, truncating any existing target; any IOException, such as a missing
     * source, gives false, and both streams go to StreamUtils.closeQuietly in finally.
     */
    @SuppressLint("RESOURCE_LEAK")
    public static boolean copyFile(File from, File to) {
        FileInputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(from);
            os = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            for (int length = is.read(buffer); length > 0; length = is.read(buffer)) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(is, os);
        }
    }
}
