/*
 * Builds and drives a bottom-sheet share dialog for scan results, images and documents. Callers
 * hand it a map from a type key (KEY_IMG, KEY_PDF and the rest) to file paths. shareScanResult
 * builds that map by sorting each result path with getFileTypeKey. showShareDialog then lists the
 * map's keys as formats, shows a selectable image strip when KEY_IMG is present, and wires the
 * WeChat, system-share and save buttons. The click handlers read the chosen format from
 * ShareFormatAdapter and the chosen images from ShareImageAdapter. They then hand off to
 * WXShareManager, SystemShareManager or ScanStorage.
 */
package com.smart.scan.share.ui;

import app.file.pick.FileTypeChecker;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scan.result.FilePathJoiner;
import app.toast.ToastUtils2;
import app.util4.ClickGuard;
import app.util.ListUtils;
import app.util4.ScreenUtils;

import com.lib.base.util.FileUtils;
import com.lib.bizcommon.storage.ScanStorage;
import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.databinding.DialogShareBinding;
import com.smart.scan.platform.AppFeatures;
import com.smart.scan.share.SystemShareManager;
import com.smart.scan.share.WXShareManager;

import app.dialog2.LoadingDialog;

import lists.PathListFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {
    public static final String TAG = "lI111lli";
    /**
     * Map keys for the dialog's format list; getSelectedKey() returns one of these, and KEY_IMG
     * alone switches on the image strip and the image-only save and share paths.
     */
    public static final String KEY_IMG = "key_img";
    public static final String KEY_TXT = "key_txt";
    public static final String KEY_WORD = "key_word";
    public static final String KEY_PDF = "key_pdf";
    public static final String KEY_PPT = "key_ppt";
    public static final String KEY_EXCEL = "key_excel";

    /**
     * Called by the image adapter's selection listener, so the header text follows each selection
     * change; only the count is shown.
     */
    private static void updateSelectedCount(DialogShareBinding binding, int selected, List<String> selectedList) {
        String countStr = "已选择" + selected + "张图片";
        binding.tvSelectedCount.setText(countStr);
    }

    /**
     * Wraps the list as the single KEY_IMG entry, so the dialog offers only the image format; a
     * null or empty list shows an error toast and opens nothing.
     */
    public static void shareImages(FragmentActivity activity, List<String> images, boolean finish) {
        if (ListUtils.isEmpty(images)) {
            ToastUtils2.showShortToast(R.string.tip_data_exception);
            return;
        }
        Map<String, List<String>> map = new HashMap<>();
        map.put(KEY_IMG, images);
        showShareDialog(activity, map, finish);
    }

    /**
     * Delegates to shareImages with a one-element list, so blank input is rejected here before any
     * list is built.
     */
    public static void shareImage(FragmentActivity activity, String image, boolean finish) {
        if (TextUtils.isEmpty(image)) {
            ToastUtils2.showShortToast(R.string.tip_data_exception);
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(image);
        shareImages(activity, list, finish);
    }

    /**
     * Always passes finish=true, so a successful share or save closes the calling screen unless it
     * is MainActivity.
     */
    public static void showScanResultShare(FragmentActivity activity, ScanResultBean bean) {
        shareScanResult(activity, bean, true);
    }

    /**
     * @param map    key 代表文件的类型，list为文件的路径
     */
    public static void showShareDialog(final FragmentActivity activity, final Map<String, List<String>> map, final boolean finish) {
        // A null or empty map logs and returns without building a dialog, since there would be no
        // format to offer.
        if (map == null || map.isEmpty()) {
            Log.d(TAG, "map is null or map has no value");
            return;
        }
        try {
            // 1.新建对话框
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // show() runs before setContentView because AlertDialog installs its own layout when
            // it is first created, which would replace a view set earlier.
            dialog.show();

            // 2.显示布局
            final DialogShareBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_share, null, false);
            dialog.setContentView(binding.getRoot());

            // 3.设置图片Adapter
            final List<String> images = map.get(KEY_IMG);
            // The adapter is built even when there is no KEY_IMG entry (images is then null),
            // because the button handlers below always take an imageAdapter argument.
            final ShareImageAdapter imageAdapter = new ShareImageAdapter(activity, images, (selected, selectedList) -> {
                updateSelectedCount(binding, selected, selectedList);
            });

            // 3.1 判断图片
            if (map.containsKey(KEY_IMG)) {
                // An image entry shows the count label and a horizontal strip of thumbnails for
                // picking which images to share or save.
                binding.tvSelectedCount.setVisibility(View.VISIBLE);
                binding.rvImages.setVisibility(View.VISIBLE);
                binding.rvImages.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvImages.setAdapter(imageAdapter);
                // 3.2.1 是否多图
                if (null != images && images.size() > 1) {
                    // Select-all is offered only for two or more images. The view's selected flag
                    // stores the toggle state: the first tap selects every image and relabels the
                    // button "cancel", and the next tap clears the selection and restores the
                    // label.
                    binding.tvSelectAll.setVisibility(View.VISIBLE);
                    binding.tvSelectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.tvSelectAll.setSelected(!binding.tvSelectAll.isSelected());
                            if (binding.tvSelectAll.isSelected()) {
                                imageAdapter.selectAll();
                                binding.tvSelectAll.setText(R.string.cancel);
                            } else {
                                imageAdapter.clearSelection();
                                binding.tvSelectAll.setText(R.string.select_all);
                            }
                        }
                    });
                } else {
                    binding.tvSelectAll.setVisibility(View.GONE);
                }
            } else { // 3.2.2 不是图片
                binding.tvSelectedCount.setVisibility(View.GONE);
                binding.tvSelectAll.setVisibility(View.GONE);
                binding.rvImages.setVisibility(View.GONE);
            }

            // 4.设置文件类型格式
            binding.rvFormats.setLayoutManager(new LinearLayoutManager(activity));
            // The format list is built from the map's key set, so formats follow HashMap order,
            // not a fixed order.
            final ShareFormatAdapter formatAdapter = new ShareFormatAdapter(activity, map.keySet());
            binding.rvFormats.setAdapter(formatAdapter);

            // 6.分享回调
            WXShareManager.ShareCallBack shareCallBack = new WXShareManager.ShareCallBack() {
                // A successful share dismisses the dialog and, when finish is set, closes the host
                // activity if it is still alive and is not MainActivity.
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    if (finish && null != activity && !activity.isDestroyed() && !(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtils2.showShortToast(message);
                }
            };

            // 7.是否打开了微信分享
            if (AppFeatures.isWxAppIdMissing()) {
                // When AppFeatures.isWxAppIdMissing() returns true, the WeChat chat and Moments
                // buttons are shown and the generic share button is hidden; otherwise only the
                // generic share button is shown.
                binding.btnWechat.setVisibility(View.VISIBLE);
                binding.btnMoments.setVisibility(View.VISIBLE);
                binding.btnShare.setVisibility(View.GONE);
                binding.btnWechat.setOnClickListener(v -> shareToWechatSession(formatAdapter, imageAdapter, shareCallBack, map, v));
                binding.btnMoments.setOnClickListener(v -> shareToWechatMoments(formatAdapter, imageAdapter, shareCallBack, v));
            } else {
                binding.btnWechat.setVisibility(View.GONE);
                binding.btnMoments.setVisibility(View.GONE);
                binding.btnShare.setVisibility(View.VISIBLE);
                binding.btnShare.setOnClickListener((View v) -> shareFiles(formatAdapter, imageAdapter, activity, map, v));
            }

            // 8.保存
            binding.btnSave.setOnClickListener((View v) -> onSaveClick(formatAdapter, imageAdapter, activity, dialog, finish, v));

            // 9.设置样式
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is set after the content view so the sheet spans the full screen width
            // instead of the default dialog width.
            attributes.width = ScreenUtils.getScreenWidth();
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moments accepts images only: the first selected image is passed to WXShareManager.shareImage
     * with argument 1, and any other format gives a toast.
     */
    private static void shareToWechatMoments(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, WXShareManager.ShareCallBack shareCallBack, View v) {
        // 7. 获取需要分享的文件类型
        String key = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(key)) {
            ToastUtils2.showShortToast("请选择正确的分享格式！");
            return;
        }
        // 8. 图片类型
        if (TextUtils.equals(KEY_IMG, key)) {
            final List<String> images1 = imageAdapter.getSelectedItems();
            if (null == images1 || images1.isEmpty()) {
                ToastUtils2.showShortToast("请选择图片！");
                return;
            }
            WXShareManager.shareImage(images1.get(0), 1, shareCallBack);
            return;
        }
        // 9.非图片格式不能分享至朋友圈
        ToastUtils2.showShortToast("该文件格式无法分享至朋友圈！");
    }

    /**
     * Saving works for images only. The selected images are moved to the gallery, and on success
     * the dialog closes and the host may finish, with the same MainActivity exemption as a share.
     * With no selection, or a non-image format, the user sees a toast.
     */
    private static void onSaveClick(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, FragmentActivity activity, AlertDialog dialog, boolean finish, View v) {
        // 7. 获取需要分享的文件类型
        String key = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(key)) {
            ToastUtils2.showShortToast("请选择正确的分享格式！");
            return;
        }
        // 8. 图片类型
        if (TextUtils.equals(KEY_IMG, key)) {
            if (imageAdapter.hasSelection()) {
                // The copy runs through ScanStorage and reports back through the callback, so the
                // dialog is dismissed only after a reported success, not when the button is
                // tapped.
                ScanStorage.INSTANCE.moveMultiToGallery(activity, imageAdapter.getSelectedItems(), new ScanStorage.IStorageCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        ToastUtils2.showShortToast("保存成功！");
                        dialog.dismiss();
                        if (finish && null != activity && !activity.isDestroyed() && !(activity instanceof MainActivity)) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils2.showShortToast("保存失败！");
                    }
                });
            } else {
                ToastUtils2.showShortToast("请选择图片！");
            }
            return;
        }
        ToastUtils2.showShortToast("请选中图片格式！");

    }

    /**
     * Chat sharing of images: one selected image goes through shareImage with the callback. Two or
     * more go through shareImages, which takes no callback, so onSuccess is called right after it
     * to close the dialog.
     */
    private static void shareToWechatSession(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, WXShareManager.ShareCallBack callBack, Map<String, List<String>> map, View v) {
        // 1. 获取需要分享的文件类型
        final String key = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(key)) {
            ToastUtils2.showShortToast("请选择正确的分享格式！");
            return;
        }
        // 3. 图片类型
        if (TextUtils.equals(KEY_IMG, key)) {
            // 3.1 get need share images
            final List<String> images = imageAdapter.getSelectedItems();
            if (null != images && !images.isEmpty()) {
                if (images.size() == 1) {
                    WXShareManager.shareImage(images.get(0), 0, callBack);
                    return;
                }
                WXShareManager.shareImages(0, images);
                callBack.onSuccess();
                return;
            }
            ToastUtils2.showShortToast("请选择图片！");
            return;
        }
        // 3.2 分享文件
        final List<String> filePaths = map.get(key);
        // For document formats only the first path in the key's list is sent to WeChat; the rest
        // are ignored.
        if (null != filePaths && !filePaths.isEmpty()) {
            WXShareManager.shareFile(filePaths.get(0), 0, callBack);
            return;
        }
        ToastUtils2.showShortToast("数据异常，请稍后重试！");
    }

    /**
     * Generic system share. Images are first copied to the gallery to obtain content Uris, which
     * are then shared. Documents take one of two routes depending on their paths.
     */
    private static void shareFiles(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, FragmentActivity activity, Map<String, List<String>> map, View v) {
        // Debounces repeated taps so one click does not start two copies and two share sheets.
        if (ClickGuard.isFastClick()) return;
        // 1. 获取需要分享的文件类型
        final String key = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(key)) {
            ToastUtils2.showShortToast("请选择正确的分享格式！");
            return;
        }
        // 3. 图片类型
        if (TextUtils.equals(KEY_IMG, key)) {
            if (imageAdapter.hasSelection()) {
                final LoadingDialog loadingDialog = LoadingDialog.show(activity);
                // A loading dialog covers the copy and is dismissed on both success and failure
                // before the share sheet or the error toast appears.
                ScanStorage.INSTANCE.moveMultiToGalleryOnUri(activity, imageAdapter.getSelectedItems(), new ScanStorage.IStorageCallback<List<Uri>>() {
                    @Override
                    public void onSuccess(List<Uri> data) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        SystemShareManager.INSTANCE.shareUris(data);
                    }

                    @Override
                    public void onFailed() {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils2.showShortToast("保存失败！");
                    }
                });
                return;
            }
            ToastUtils2.showShortToast("请选择图片！");
            return;
        }
        // 3.2 分享文件
        final List<String> filePaths = map.get(key);
        // Only the first path is checked: if it starts with the file separator, the whole list is
        // treated as filesystem paths and copied to get Uris. Otherwise the list is passed to
        // shareFilePaths unchanged.
        if (null != filePaths && !filePaths.isEmpty()) {
            // 3.2.1 absolute file paths
            if (filePaths.get(0).startsWith(File.separator)) {
                final LoadingDialog loadingDialog = LoadingDialog.show(activity);
                ScanStorage.INSTANCE.moveFileToSystemOnUri(activity, filePaths, new ScanStorage.IStorageCallback<List<Uri>>() {
                    @Override
                    public void onSuccess(List<Uri> data) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        SystemShareManager.INSTANCE.shareSystemUris(data);
                    }

                    @Override
                    public void onFailed() {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils2.showShortToast("保存失败！");
                    }
                });
                return;
            }
            // 3.2.2 other paths
            SystemShareManager.INSTANCE.shareFilePaths(filePaths);
            return;
        }
        ToastUtils2.showShortToast("请选择文件！");
    }

    /**
     * The type checks run in a fixed order: image, PDF, Word, Excel, PowerPoint, then text, and
     * the first match wins. Apart from images, each type matches on FileTypeChecker or the MIME
     * type from FileUtils. For example, "report.docx" becomes KEY_WORD if isWord accepts it or its
     * MIME type is the OOXML word-processing type.
     */
    @NonNull public static String getFileTypeKey(String file) {
        // 1. get file type
        String fileType = FileUtils.getMimeType(file);
        String key;
        // Images are tested on FileTypeChecker alone; the MIME type is not consulted for them.
        if (FileTypeChecker.isImageFile(file)) {
            key = KEY_IMG;
        } else if (FileTypeChecker.isPdf(file) || TextUtils.equals(fileType, "application/pdf")) {
            key = KEY_PDF;
        } else if (FileTypeChecker.isWord(file) || TextUtils.equals(fileType, "application/msword") || TextUtils.equals(fileType, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            key = KEY_WORD;
        } else if (FileTypeChecker.isExcel(file) || TextUtils.equals(fileType, "application/vnd.ms-excel") || TextUtils.equals(fileType, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            key = KEY_EXCEL;
        } else if (FileTypeChecker.isPpt(file) || TextUtils.equals(fileType, "application/vnd.ms-powerpoint") || TextUtils.equals(fileType, "application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            key = KEY_PPT;
        } else if (FileTypeChecker.isTxt(file) || TextUtils.equals(fileType, "text/plain")) {
            key = KEY_TXT;
        } else {
            // An unrecognised file gives the empty string, which callers use to skip the file.
            key = "";
        }
        return key;
    }


    /**
     * 处理扫描结果
     *
     * @param finish     是否关闭
     */
    public static void shareScanResult(FragmentActivity activity, final ScanResultBean scanResult, final boolean finish) {
        // A missing bean or a blank source path stops here; only the source path is checked, while
        // the result paths come from getResFilePath.
        if (null == scanResult) {
            Log.d(TAG, "scanResult bean is null");
            return;
        }
        if (TextUtils.isEmpty(scanResult.getFilePath())) {
            Log.d(TAG, "file path is null");
            return;
        }
        // 1.结果的文件路径
        final String[] split = FilePathJoiner.splitPaths(scanResult.getResFilePath()).toArray(new String[0]);
        // 1.1.1 file type
        Map<String, List<String>> map = new HashMap<>();
        // Groups the result paths by type key. For example, if splitPaths yields "a.jpg", "b.jpg"
        // and "c.pdf", the map becomes {key_img:[a.jpg, b.jpg], key_pdf:[c.pdf]}; unrecognised
        // paths are dropped.
        for (String file : split) {
            // 1.1.2 get file type
            String key = getFileTypeKey(file);
            if (!TextUtils.isEmpty(key)) {
                // 1.2.1 add file
                List<String> list = map.get(key);
                if (null == list) {
                    list = new ArrayList<>();
                }
                list.add(file);
                map.put(key, list);
            }
        }
        // 1.3 add result image
        List<String> imageList = map.get(KEY_IMG);
        // If no result path was an image but the scanned source file is one, the source file
        // becomes the only image entry, so the user can still share the scan itself.
        if ((imageList == null || imageList.isEmpty())
                && FileTypeChecker.isImageFile(scanResult.getFilePath())) {
            imageList = new ArrayList<>();
            imageList.add(scanResult.getFilePath());
            map.put(KEY_IMG, imageList);
        }
        // 1.4 map is empty
        if (map.isEmpty()) {
            // If nothing was classified, the source file's key is used even when it is the empty
            // string. The map therefore always holds at least one entry, so the size check below
            // passes.
            map.put(getFileTypeKey(scanResult.getFilePath()), PathListFactory.createPathList(scanResult.getFilePath()));
        }
        if (map.size() > 0) {
            showShareDialog(activity, map, finish);
        }
    }
}
