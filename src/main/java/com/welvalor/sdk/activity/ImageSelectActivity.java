/*
 * Lets the user pick images from the device's external image store and returns them to the caller.
 * onCreate reads the launch extras into a new adapter, binds the grid to it, then starts loader 0,
 * whose callbacks query MediaStore, drop rows without a file on disk or a name, and hand the list
 * to the adapter. Taps come back through onImageToggled, which updates selectedItems, the commit
 * label and the preview list, all built from selectedItems. In multi mode the commit button
 * returns the list under "select_result"; in single mode the first tap returns at once.
 */
package com.welvalor.sdk.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.imageselect.SelectImageAdapter;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.ui.FeedbackActivity;
import com.welvalor.sdk.widget.ImagePreviewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图像选择 Activity
 */
public class ImageSelectActivity extends FeedbackActivity implements SelectImageAdapter.OnImageSelectListener{

    /**
     * 图片选择适配器
     */
    public SelectImageAdapter imageAdapter;

    /**
     * 图像网格
     */
    public GridView gridView;

    /**
     * 选中的图片
     */
    public ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();

    /**
     * 预览数据
     */
    public ArrayList<String> previewUris = new ArrayList<String>();

    /**
     * 是否显示相机
     */
    public boolean showCamera = false;

    /**
     * 选择模式
     *  1. 多选
     *  0. 单选
     */
    public int selectMode = 1;

    /**
     * 最大选择数量
     */
    public int maxSelectCount = 4;

    /**
     * 提交按钮布局
     */
    public TextView commitButton;

    /**
     * 预览文本控件
     */
    public TextView previewText;

    /**
     * 加载外部存储的图片
     */
    public LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks=new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: the loader, the row reads and the selection string all index into
        // this array, where 0 is path, 1 display name, 2 date added, 3 MIME type, 4 size and 5 row
        // id.
        public final String[] projection = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID };


        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only loader id 0 is handled; any other id, or an exception while building the
            // loader, yields null.
            if(id==0){
                try {
                    // The two selection arguments fill the two MIME placeholders in order, and
                    // rows come back newest first by date added.
                    CursorLoader cursorLoader = new CursorLoader(ImageSelectActivity.this,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            projection[4] + ">0 AND "+projection[3]+"=? OR "+projection[3]+"=? ",
                            new String[]{"image/jpeg", "image/png"}, projection[2] + " DESC");
                    return cursorLoader;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;

        }



        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the adapter's current images untouched.
            if(data!=null&&data.getCount()>0){
                List<ImageItem> result = new ArrayList<ImageItem>();
                data.moveToFirst();
                // A continue inside this do-while still goes to the moveToNext test, so a skipped
                // row moves on to the next one instead of ending the loop.
                do{
                    String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));

                    // Rows whose path is empty or no longer exists on disk, or that have no
                    // display name, are left out of the grid.
                    if (!isExistingFile(path) || TextUtils.isEmpty(name)) {
                        continue;
                    }

                    ImageItem item=new ImageItem(path, name, dateTime, null);
                    // The thumbnail is a content URI built from the row id, e.g. id 42 gives the
                    // images content URI with /42 appended; if the id is empty it is skipped, and
                    // if reading or parsing it throws, the exception is caught, and either way the
                    // item keeps a null thumbnail and is still added.
                    try {
                        String id = data.getString(data.getColumnIndexOrThrow(projection[5]));
                        if(!TextUtils.isEmpty(id)){
                            Uri thumbnailUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    Long.parseLong(id));
                            item.setThumbPath(thumbnailUri.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    result.add(item);

                }while(data.moveToNext());

                // Replaces the adapter's list in one call, after all rows are read.
                imageAdapter.setImages(result);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            //do nothing
        }

        // An empty or null path returns false without building a File.
        public final boolean isExistingFile(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            return file.exists();
        }
    };

    /**
     * 开始加载图片
     */
    public final void registerFinishReceiver() {
        // initLoader reuses a live loader 0 instead of starting a new query, and its callbacks
        // write into imageAdapter, so the adapter must exist before this runs.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }


    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState 保存的实例状态值.<br>
     *                           参见
     *                           {@link Activity#onCreate(android.os.Bundle)}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_feedback_image_select);
        if (FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        // Order matters: readIntentArgs creates the adapter that initViews sets on the grid, and
        // loading starts last so onLoadFinished finds the adapter ready.
        readIntentArgs();
        initViews(savedInstanceState);
        registerFinishReceiver();
    }

    /**
     * 读取Intent参数
     */
    public final void readIntentArgs() {
        ArrayList<ImageItem> selectedImages=null;
        Intent intent = getIntent();
        if (intent != null) {
            showCamera = intent.getBooleanExtra("show_camera", false);
            // Mode 1 is multi select and 0 single; when the extras are missing the defaults are
            // multi select with a cap of 4.
            selectMode = intent.getIntExtra("select_count_mode", 1);
            maxSelectCount = intent.getIntExtra("max_select_count", 4);
            selectedImages=intent.getParcelableArrayListExtra("origin_list");
        }
        // The adapter is built here because the selection restore below needs it; checkboxes are
        // enabled only in multi mode.
        imageAdapter = new SelectImageAdapter(this, showCamera, 3);
        imageAdapter.setListener(this);
        imageAdapter.setMaxSelect(maxSelectCount);
        imageAdapter.setCheckable(selectMode == 1);
        // Preselected items from origin_list seed both selectedItems and the adapter so counts and
        // checkmarks agree from the start; in single mode they are also part of the list returned
        // on the first tap.
        if(selectedImages!=null && selectedImages.size()>0){
            selectedItems.clear();
            selectedItems.addAll(selectedImages);
            imageAdapter.setSelectedImages(selectedImages);
        }
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState 保存的状态
     */
    public final void initViews(Bundle savedInstanceState) {
        commitButton=(TextView)findViewById(R.id.feedback_select_image_commit);
        previewText=(TextView)findViewById(R.id.feedback_preview_text);

        gridView = (GridView) findViewById(R.id.feedback_select_image_grid_view);
        gridView.setAdapter(imageAdapter);

        findViewById(R.id.feedback_select_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Commit and preview controls are shown only in multi mode; every other mode hides them.
        if (selectMode == 1) {
            updateCommitButton();
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection returns RESULT_CANCELED instead of an empty list.
                    if (selectedItems != null && selectedItems.size() > 0) {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("select_result", selectedItems);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });

            previewText.setVisibility(View.VISIBLE);
            updatePreviewState();

            if(previewUris==null){
                previewText.setEnabled(false);
            }else{
                // The listener holds this same previewUris instance, which refreshPreviewUris
                // clears and refills in place, so later selections reach it without
                // re-registering; the preview opens at index 0.
                previewText.setOnClickListener(new PreviewClickListener(this,previewUris,0));
            }
        } else {
            commitButton.setVisibility(View.GONE);
            previewText.setVisibility(View.GONE);
        }

    }

    public final void refreshPreviewUris(){
        if(selectedItems!=null) {
            previewUris.clear();
            for (ImageItem item : selectedItems) {
                String path=item.getPath();
                if(!TextUtils.isEmpty(path)) {
                    previewUris.add(Uri.fromFile(new File(path)).toString());
                }
            }
        }
    }
    public final void updatePreviewState(){
        // Preview is enabled and its list refreshed only while at least one image is selected.
        if(selectedItems!=null&&selectedItems.size()>0){
            previewText.setEnabled(true);
            refreshPreviewUris();
        }else{
            previewText.setEnabled(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onImageToggled(int position, ImageItem item) {
        // With the camera shown, adapter position 0 is the camera cell, so only other positions
        // toggle an image.
        if (imageAdapter.isShowCamera()) {
            if (position == 0) {
                //点击相机
                unregisterFinishReceiver();
            } else {
                toggleItem(item);
                updateCommitButton();
                updatePreviewState();
            }
        } else {
            toggleItem(item);
            updateCommitButton();
            updatePreviewState();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMaxReached() {
        // Called by the adapter when a selection hits the cap given through setMaxSelect; the tip
        // text is formatted with maxSelectCount, e.g. 4.
        showToast(String.format(Locale.getDefault(), getString(R.string.feedback_select_tips_text), maxSelectCount));
    }


    /**
     * 更新确定按钮
     */
    public final void updateCommitButton() {
        // Single mode has no visible commit button to update.
        if (selectMode == 0) {
            return;
        }

        String commitLabel = getString(R.string.feedback_select_image_commit_text);
        if (selectedItems != null) {
            int num = selectedItems.size();
            // The label shows the selected count against the cap, e.g. 2 and 4, and the button is
            // enabled only when at least one image is picked.
            commitButton.setText(String.format(Locale.getDefault(), commitLabel, num, maxSelectCount));

            if (num == 0) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }
        } else {
            commitButton.setText(String.format(Locale.getDefault(), commitLabel, 0, maxSelectCount));
            commitButton.setEnabled(false);
        }
    }


    /**
     * 点击拍照回调
     */
    public final void unregisterFinishReceiver() {
    }




    /**
     * 选择/取消选择图像
     *
     * @param selectedImage 图像项
     */
    public final void toggleItem(ImageItem selectedImage) {
        if (selectedImage != null) {
            if (selectMode == 1) {
                // Membership uses ImageItem equality, so tapping an equal item again removes it;
                // this method adds without checking maxSelectCount.
                if (selectedItems.contains(selectedImage)) {
                    //取消选择
                    selectedItems.remove(selectedImage);
                } else {
                    //选择
                    selectedItems.add(selectedImage);
                }
            } else if (selectMode == 0) {

                //单选
                selectedItems.add(selectedImage);
                // Single mode returns on the first tap with everything in selectedItems under
                // select_result, then closes.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("select_result", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * 预览点击事件
     */
    public class PreviewClickListener implements View.OnClickListener {
        public List<String> paths;
        public int mode;
        public Context context;

        public PreviewClickListener(Context context, List<String> paths,int mode) {
            this.paths = paths;
            this.mode=mode;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Does nothing for a null or empty list; mode is passed to the dialog as its starting
            // index.
            if(paths!=null&&paths.size()>0) {
                ImagePreviewDialog dialog=new ImagePreviewDialog(context);
                dialog.setImageUrls(paths);
                dialog.setCurrentPosition(mode);
                dialog.show();
            }
        }
    }
}
