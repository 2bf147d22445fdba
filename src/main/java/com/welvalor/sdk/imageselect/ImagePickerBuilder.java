/*
 * Collects picker options through chained setters and turns them into the extras of one intent,
 * sent with startActivityForResult. Every setter returns the builder, so a chain ends with start.
 */
package com.welvalor.sdk.imageselect;

import android.app.Activity;
import android.content.Intent;

import com.welvalor.sdk.activity.ImageSelectActivity;
import com.welvalor.sdk.model.ImageItem;

import java.util.ArrayList;

/**
 * Builds the intent of ImageSelectActivity (multi-select mode) and starts it for a result; the
 * picked images come back in the "select_result" extra.
 */
public class ImagePickerBuilder {
    private boolean showCamera;
    /**
     * Four images may be picked unless setSelectLimit changes it; the value is sent unchecked as
     * max_select_count.
     */
    private int selectLimit = 4;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static ImagePickerBuilder create() {
        return new ImagePickerBuilder();
    }

    public ImagePickerBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePickerBuilder setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }

    public ImagePickerBuilder clearSelected() {
        selectedImages.clear();
        return this;
    }

    /**
     * The given list is copied into the builder's own list, so later changes to the caller's list
     * do not reach it; null leaves the selection empty.
     */
    public ImagePickerBuilder setSelectedImages(ArrayList<ImageItem> images) {
        selectedImages.clear();
        if (images != null) {
            selectedImages.addAll(images);
        }
        return this;
    }

    public void start(Activity activity, int requestCode) {
        // The activity must be non-null, since it builds the intent and starts it; the result
        // reaches that activity's onActivityResult with the same requestCode.
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select_count", selectLimit);
        intent.putParcelableArrayListExtra("origin_list", selectedImages);
        activity.startActivityForResult(intent, requestCode);
    }
}
