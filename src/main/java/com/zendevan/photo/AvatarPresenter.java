/*
 * State for one avatar selection, which PhotoPicker reads and writes through package-private
 * fields. prepare must run before each camera or album intent is built, so that cameraUri and
 * cropUri are filled.
 */
package com.zendevan.photo;

import android.net.Uri;
import android.util.Pair;

import com.zendevan.dialog.PhotoUriUtil;

/**
 * One avatar pick: where the camera writes its photo and the crop its result, and whether the
 * picked image is cropped (square) and compressed before upload.
 */
public class AvatarPresenter {

    private final AvatarView view;
    public boolean cropEnabled;
    public boolean compressEnabled;
    Uri cameraUri;
    String cameraPath;
    Uri cropUri;
    String cropPath;

    public AvatarPresenter(AvatarView view) {
        this.view = view;
    }

    /** A new pick: fresh files for the camera photo and the crop, cropping and compressing off. */
    public void prepare() {
        // The flags are reset on every pick, so callers set cropEnabled or compressEnabled after
        // prepare, not before.
        cropEnabled = false;
        compressEnabled = false;
        Pair<Uri, String> camera = PhotoUriUtil.getCropUriPair();
        cameraUri = camera.first;
        cameraPath = camera.second;
        Pair<Uri, String> crop = PhotoUriUtil.getCropUriPair();
        cropUri = crop.first;
        cropPath = crop.second;
    }

    public AvatarView getView() {
        return view;
    }
}
