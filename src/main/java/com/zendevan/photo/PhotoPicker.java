/*
 * Runs the avatar pick as a small state machine held in a static field. The create*Intent methods
 * record the presenter, and handleActivityResult, fed from the page's onActivityResult, routes
 * each result to crop, copy, compress or upload. Camera photos are written straight to cameraUri,
 * album picks are copied into cropPath so a local file exists, and a crop result lands in
 * cropPath. Only one pick can be in flight, and results arriving after release are ignored.
 */
package com.zendevan.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the avatar image: the camera (request 128) or the album (129), then the system crop
 * (130) when the presenter asks for it, then an optional compress (longest side 640 px, JPEG 80);
 * the local path goes to AvatarView.uploadAvatarFromPath. One pick at a time: release() ends it.
 */
public class PhotoPicker {

    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_ALBUM = 129;
    public static final int REQUEST_CROP = 130;
    private static final int MAX_SIDE = 640;

    /**
     * Static, so it holds the presenter, and through it the view, until release runs.
     */
    private static AvatarPresenter current;

    public static Intent createCameraIntent(AvatarPresenter presenter) {
        current = presenter;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, presenter.cameraUri);
        // The grant flags let the camera app read and write the target given in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent createAlbumIntent(AvatarPresenter presenter) {
        current = presenter;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AvatarPresenter presenter = current;
        // No pick is recorded, or release has already run, so the result is ignored.
        if (presenter == null || presenter.getView() == null) {
            return;
        }
        AvatarView view = presenter.getView();
        // Other request codes belong to the host page and are left alone.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        // Any non-OK result, including a cancelled crop, ends the pick through onCancel.
        if (resultCode != Activity.RESULT_OK) {
            view.onCancel();
            return;
        }
        if (requestCode == REQUEST_CROP) {
            deliver(activity, presenter, presenter.cropPath);
            return;
        }
        // The camera output is already at cameraUri, so its result Intent is not needed; the album
        // delivers its pick in data.
        Uri source = requestCode == REQUEST_CAMERA ? presenter.cameraUri : (data == null ? null : data.getData());
        if (source == null) {
            view.onImagePathEmpty("图片路径为空");
            return;
        }
        if (presenter.cropEnabled && presenter.cropUri != null) {
            // The system crop asks for a square (1:1) written to cropUri; return-data false keeps
            // the bitmap out of the result Intent.
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(source, "image/*");
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra("return-data", false);
            crop.putExtra(MediaStore.EXTRA_OUTPUT, presenter.cropUri);
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            view.startActivityForResultSafely(crop, REQUEST_CROP);
            return;
        }
        // An uncropped camera photo is used in place, while an album pick is copied into cropPath
        // first; if copy returns an empty string, deliver catches it.
        String path = requestCode == REQUEST_CAMERA ? presenter.cameraPath : copy(activity, source, presenter.cropPath);
        deliver(activity, presenter, path);
    }

    public static void release() {
        current = null;
    }

    private static void deliver(Activity activity, AvatarPresenter presenter, String path) {
        AvatarView view = presenter.getView();
        // A missing or zero-byte file is reported the same way as an empty path.
        if (TextUtils.isEmpty(path) || !new File(path).isFile() || new File(path).length() == 0) {
            view.onImagePathEmpty("图片路径为空");
            return;
        }
        if (presenter.compressEnabled) {
            // compress rewrites the file in place, so the upload reads the smaller version.
            compress(path);
        }
        view.uploadAvatarFromPath(path);
    }

    /** The picked content copied into the pick's own file; "" when it can't be read. */
    private static String copy(Activity activity, Uri uri, String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return "";
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void compress(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds-only decode reads the dimensions without allocating pixels.
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Doubles the sample size while one more halving would still stay at or above MAX_SIDE.
        // For a 4000 px side: 4000/2=2000, then 4000/4=1000, then 4000/8=500 < 640, so
        // inSampleSize is 4 and the decoded long side is about 1000.
        while (side / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // Always JPEG at quality 80, overwriting the original path whatever its format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // recycle frees the pixel memory at once, since the bitmap is not used after writing.
            bitmap.recycle();
        }
    }
}
