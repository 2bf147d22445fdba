/*
 * Binds saved scan results into list rows and turns row taps into opening, sharing, renaming,
 * deleting or selecting an entry. convert reads the public multiSelectMode flag and shows either a
 * selection icon or the delete, rename and share controls; every row click first passes
 * ClickGuard.isFastClick. The completed flag on each ScanItem serves as the selection mark:
 * hasSelectedItems reads it, and selectAll, onSelectClick and the delete confirmation set it.
 * Renames and deletions are not applied here but reported through the CallBack from setCallBack,
 * which must be set before a dialog is confirmed for the change to be passed on.
 */
package com.smart.scan.homepage.document.adapter;

import app.scan.result.FilePathJoiner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lib.remote.RequestCallback;
import com.lib.service.data.WlbEvent;
import com.lib.service_aitutor.IAiTutorService;
import com.smart.scan.R;
import com.smart.scan.api.ApiRequestsKt;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.files.FilePickActivity;
import com.smart.scan.processor.ResultRouter;
import com.smart.scan.share.ui.ShareHelper;
import com.smart.scan.widget.OneButtonDialog;

import java.io.File;
import java.util.List;

import app.document2.ScanItem;

import app.util4.DateUtils;
import app.util4.DialogUtils;
import app.util4.ClickGuard;
import app.util4.ScreenUtils;
import app.util4.ActivityUtils2;

import app.constants.OcrType;
import app.file.pick.FileTypeChecker;
import app.imageload.GlideImageLoader;
import app.service.ServiceLocator;
import app.device2.StatisticsReporter2;
import app.toast.ToastUtils2;

import org.jetbrains.annotations.NotNull;

public class DocumentAdapter extends BaseQuickAdapter<ScanItem, BaseViewHolder> {
    private static final String TAG = "DocumentAdapter";
    /**
     * Read on every convert call. setEditMode does not rebind rows, so the caller must refresh the
     * list for rows to switch controls.
     */
    public boolean multiSelectMode = false;

    public FragmentActivity activity;

    public CallBack callBack;
    /**
     * Obtained once through opt() and may be null; each use below checks it first.
     */
    public IAiTutorService aiTutorService = IAiTutorService.opt();



    public DocumentAdapter(FragmentActivity activity) {
        super(R.layout.layout_item_document_adapter);
        this.activity = activity;

    }


    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, ScanItem scanItem) {
        // Rows with no item or no scan result return early and keep whatever content the recycled
        // view already shows.
        if (scanItem == null || helper == null || scanItem.scanResult == null){
            return;
        }
        // Homework types get no share button in edit mode.
        boolean isHomework = aiTutorService != null && aiTutorService.isHomeworkType(scanItem.scanResult.getType());
        // 设置图片
        ImageView ivPic = helper.getView(R.id.iv_pic);
        loadThumbnail(ivPic, scanItem.scanResult);
        helper.getView(R.id.ll_des).setOnClickListener(v -> {
            onDescClick(scanItem, v);
        });
        // 设置标题
        helper.setText(R.id.tv_title, scanItem.scanResult.getTitle());
        // 设置时间
        helper.setText(R.id.tv_time, DateUtils.format(scanItem.scanResult.getTime(), "yyyy-MM-dd HH:mm:ss"));

        // 设置标签
        String title = FilePathJoiner.getTagText(scanItem.scanResult);
        if (TextUtils.isEmpty(title)) {
            helper.setVisible(R.id.tv_tag, false);
        } else {
            helper.setVisible(R.id.tv_tag, true);
            helper.setText(R.id.tv_tag, title);
        }
        // In multi-select mode the row shows only the selection icon, drawn from
        // scanItem.completed, which doubles as the selection mark.
        if (multiSelectMode) {
            helper.getView(R.id.cl_edit).setVisibility(View.GONE);
            helper.getView(R.id.rb_select).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.rb_select, scanItem.completed ? R.drawable.icon_select : R.drawable.icon_un_select);
            helper.getView(R.id.rb_select).setOnClickListener(v -> {
                onSelectClick(scanItem, helper, v);
            });
        } else {
            helper.getView(R.id.cl_edit).setVisibility(View.VISIBLE);
            helper.getView(R.id.rb_select).setVisibility(View.GONE);
            helper.getView(R.id.fl_delete).setOnClickListener(v -> {
                onDeleteClick(scanItem, v);
            });
            helper.getView(R.id.fl_rename).setOnClickListener(v -> {
                onRenameClick(scanItem, v);
            });
            // Visibility is set in both branches because row views are recycled; setting it only
            // for homework would leave the share button hidden on later non-homework rows.
            if(isHomework){
                helper.getView(R.id.fl_share).setVisibility(View.GONE);
            } else{
                helper.getView(R.id.fl_share).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_share).setOnClickListener(v -> {
                    onShareClick(scanItem, v);
                });
            }

        }
    }


    /**
     * Returns on the first item whose completed flag is set; an empty or null list gives false.
     */
    public boolean hasSelectedItems() {
        if (getData() != null) {
            for (ScanItem scanItem : getData()) {
                if (scanItem != null && scanItem.completed) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEditMode() {
        return multiSelectMode;
    }




    /**
     * Chooses a path by result type, then shows the first path in that value only if it names an
     * existing image file; otherwise it shows the icon from FileTypeChecker.getScanResultIcon.
     * Example: a type outside the listed names with an empty ResFilePath uses FilePath, and when
     * FilePath joins several pages, the first page is tried. Any exception is swallowed and leaves
     * the view as it was.
     */
    public final void loadThumbnail(ImageView ivPic, ScanResultBean resultBean) {
        try {
            String pathForThumbnail = "";
            // PDF conversions use FilePath only when there is no ResFilePath and the type is not
            // also a document conversion. Otherwise the path stays empty and the icon is used.
            if (OcrType.isPdfConversion(resultBean.getType())) {
                //PDF：没有ResFilePath且不是文档转换业务时，用原始文件路径
                if (TextUtils.isEmpty(resultBean.getResFilePath()) && !OcrType.isDocConversion(resultBean.getType())) {
                    pathForThumbnail = resultBean.getFilePath();
                }
            } else {
                // These types always take FilePath, whatever ResFilePath holds.
                if (TextUtils.equals(resultBean.getType(), "WORD")
                        || TextUtils.equals(resultBean.getType(), "TRANS")
                        || TextUtils.equals(resultBean.getType(), "QUESTION_ANSWER")
                        || TextUtils.equals(resultBean.getType(), "HOMEWORK_CORRECTION")
                        || TextUtils.equals(resultBean.getType(), "ARITHMETIC_CORRECTION")
                        || TextUtils.equals(resultBean.getType(), "WRITING_CORRECTION")
                        || TextUtils.equals(resultBean.getType(), "CHINESE_WRITING")
                        || TextUtils.equals(resultBean.getType(), "ENGLISH_WRITING")

                ) {
                    pathForThumbnail = resultBean.getFilePath();
                } else {
                    if (TextUtils.isEmpty(resultBean.getResFilePath())) {
                        //没有ResFilePath 用原始文件路径
                        pathForThumbnail = resultBean.getFilePath();
                    } else if (FileTypeChecker.isImageFile(resultBean.getResFilePath())) {
                        //结果文件是图片时用ResFilePath
                        pathForThumbnail = resultBean.getResFilePath();
                    }
                }
            }

            File localFile = null;
            if (!TextUtils.isEmpty(pathForThumbnail)) {
                // The path may hold several joined paths, and only the first is tried.
                List<String> pdfFilePathList = FilePathJoiner.splitPaths(pathForThumbnail);
                if (pdfFilePathList != null && pdfFilePathList.size() > 0) {
                    String pdfFirstPage = pdfFilePathList.get(0);
                    if (FileTypeChecker.isImageFile(pdfFirstPage)) {
                        localFile = new File(pdfFirstPage);
                    }
                }
            }

            if (localFile != null && localFile.isFile() && localFile.exists()) {
                GlideImageLoader.loadFileRoundedSized(activity, ivPic, localFile, 10f, ivPic.getWidth(), ivPic.getHeight(), false);
            } else {
                ivPic.setImageResource(FileTypeChecker.getScanResultIcon(resultBean));
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Routes a tap by getProgress(). 3 opens the result page, or the tutor service's homework
     * result for homework types; 5 shows the failed dialog, 4 the in-progress dialog, and 1 or 2
     * reopen the source file. Any other progress value does nothing.
     */
    public final void openResult(ScanResultBean resultBean) {
        if (resultBean == null) {
            return;
        }
        boolean isHomework = aiTutorService != null && aiTutorService.isHomeworkType(resultBean.getType());
        if (resultBean.getProgress() == 3) {
            // 进入结果页
            if (isHomework){
                aiTutorService.toHomeworkResult(activity, resultBean, "document");
            } else {
                ResultRouter.go(activity, resultBean, "document");
            }

            return;
        }
        switch (resultBean.getProgress()) {
            case 5:
                showFailedDialog();
                break;
            case 1:
            case 2: {
                // 有文件则进编辑
                String filePath = resultBean.getFilePath();
                // An empty path cannot be opened, so a toast tells the user to delete the entry.
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils2.showShortToast("数据异常,文件已毁坏,请删除此条目");
                    return;
                }
                if (isHomework){
                    aiTutorService.toHomeworkResult(activity, resultBean, "document");
                } else {
                    // Remote paths are routed by file name alone. Local paths must also exist as a
                    // regular file, or the same damaged-entry toast is shown. Images go to
                    // cropping and all other files to FilePickActivity.
                    if (URLUtil.isValidUrl(filePath)) {
                        if (FileTypeChecker.isImageFile(filePath)) {
                            //图片文件
                            CropResultActivity.start(activity, resultBean, "document");
                        } else {
                            //其他文件
                            FilePickActivity.launch(resultBean);
                        }
                    } else {
                        File file = new File(filePath);
                        if (file.exists() && file.isFile()) {
                            if (FileTypeChecker.isImageFile(file.getName())) {
                                //图片文件
                                CropResultActivity.start(activity, resultBean, "document");
                            } else {
                                //其他文件
                                FilePickActivity.launch(resultBean);
                            }
                        } else {
                            ToastUtils2.showShortToast("数据异常,文件已毁坏,请删除此条目");
                        }
                    }
                }

                break;
            }
            case 4:
                // 处理中
                showInProgressDialog();
                break;
        }
    }

    public final void showInProgressDialog() {
        OneButtonDialog.create(activity)
                .setContentResId(R.string.tip_task_in_doing)
                .setCentered(true)
                .setButtonTextRes(R.string.look_later)
                .show();
    }

    public final void showFailedDialog() {
        OneButtonDialog.create(activity)
                .setContentResId(R.string.tip_task_failed_then_retry)
                .setCentered(true)
                .setButtonTextRes(R.string.i_know)
                .show();
    }

    /**
     * Checks the file before looking at progress: an empty path, or a local path that is not an
     * existing file, stops with a toast. After that, progress 5 and 4 show the failed and
     * in-progress dialogs, 1 and 2 go through ApiRequestsKt.featureAuth2 first, and any other
     * value shares at once.
     */
    public final void shareItem(ScanResultBean resultBean) {
        if (TextUtils.isEmpty(resultBean.getFilePath())) {
            ToastUtils2.showShortToast("数据已损坏，请删除此条目");
            return;
        }
        // URLs are not checked locally, so a remote path passes straight to the progress switch.
        if (!URLUtil.isValidUrl(resultBean.getFilePath())) {
            File file = new File(resultBean.getFilePath());
            if (!file.exists() || !file.isFile()) {
                ToastUtils2.showShortToast("数据已损坏，请删除此条目");
                return;
            }
        }
        switch (resultBean.getProgress()) {
            case 5:
                showFailedDialog();
                break;
            case 4:
                // 处理中，显示对话框
                showInProgressDialog();
                break;
            case 1:
            case 2: {

                // The count type comes from the result's type and model. On success the share
                // sheet opens and a share event is sent; on failure the error is logged and
                // StatisticsReporter2.openVipWithStats is called instead of sharing.
                ApiRequestsKt.featureAuth2(OcrType.resolveCountType(resultBean.getType(), resultBean.getModel()), resultBean.getStatisticsType(), new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object result) {
                        ShareHelper.showScanResultShare(activity, resultBean);
                        sendShareEvent(resultBean.getStatisticsType());
                    }

                    @Override
                    public void onFail(int errorCode, @Nullable String errorMsg) {
                        Log.w(TAG, "onFail: " + errorCode + ", " + errorMsg);
                        StatisticsReporter2.openVipWithStats(resultBean.getStatisticsType(), "document", null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
            break;
            // Covers progress 3 and any unlisted value, sharing without the authorisation call.
            default:
                ShareHelper.showScanResultShare(activity, resultBean);
                sendShareEvent(resultBean.getStatisticsType());
                break;

        }
    }



    public void refreshItems(List<ScanItem> scanItems) {
        setList(scanItems);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Marks every non-null item and tells the callback, but calls no notifyDataSetChanged itself,
     * so row icons change only when rows are rebound.
     */
    public void selectAll() {
        if (getData() != null) {
            for (ScanItem scanItem : getData()) {
                if (scanItem != null) {
                    scanItem.completed = true;
                }
            }
        }
        if (callBack != null) {
            callBack.selectedStatusChange();
        }
    }

    /**
     * Unmarks every item and redraws the list without informing the callback; when the data list
     * is null nothing happens.
     */
    public void clearSelection() {
        if (getData() != null) {
            for (ScanItem scanItem : getData()) {
                if (scanItem != null) {
                    scanItem.completed = false;
                }
            }

            notifyDataSetChanged();

        }
    }

    public void setEditMode(boolean editMode) {
        this.multiSelectMode = editMode;
    }


    /**
     * Does nothing once the activity is destroyed or the item is null.
     */
    public final void showDeleteDialog(ScanItem scanItem) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity) || scanItem == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnShowListener(DocumentAdapter::onDeleteDialogShow);
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // when first shown, which would replace a view set earlier; the window size is also
        // applied after showing.
        DialogUtils.show(alertDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        View cancel = view.findViewById(R.id.fl_cancel);
        View sure = view.findViewById(R.id.fl_sure);

        cancel.setOnClickListener(v -> DocumentAdapter.dismissDeleteDialog(alertDialog, v));
        sure.setOnClickListener(v -> confirmDelete(scanItem, alertDialog, v));
        alertDialog.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 40dp and height is a fixed 200dp; on a 1080px-wide screen
        // where dpToPx(40) is 120, the dialog is 960px wide.
        lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40.0F);
        lp.height = ScreenUtils.dpToPx(200.0F);
        window.setAttributes(lp);
    }

    public final void showRenameDialog(ScanResultBean resultBean) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity) || resultBean == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnShowListener(DocumentAdapter::onRenameDialogShow);
        DialogUtils.show(alertDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_re_name, null);
        EditText editText = view.findViewById(R.id.et_input);
        View cancel = view.findViewById(R.id.fl_cancel);
        View sure = view.findViewById(R.id.fl_sure);

        View iv_deleted = view.findViewById(R.id.iv_deleted);

        editText.setText(resultBean.getTitle());
        // Puts the cursor after the existing title; a null title gives position 0.
        editText.setSelection(resultBean.getTitle() == null ? 0 : resultBean.getTitle().length());

        iv_deleted.setOnClickListener(v -> clearText(editText, v));
        cancel.setOnClickListener(v -> DocumentAdapter.dismissRenameDialog(alertDialog, v));
        sure.setOnClickListener(v -> confirmRename(resultBean, editText, alertDialog, v));
        alertDialog.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40.0F);
        lp.height = ScreenUtils.dpToPx(228.0F);
        // 允许弹出软键盘并保持可见
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setAttributes(lp);
    }

    /**
     * delete() takes no argument, so the completed flag set first is the only mark of which entry
     * was confirmed. Items still marked from multi-select stay marked as well.
     */
    private void confirmDelete(ScanItem scanItem, AlertDialog alertDialog, View v) {
        scanItem.completed = true;
        if (callBack != null) {
            callBack.delete();
        }
        DialogUtils.dismiss(alertDialog);
    }

    private void confirmRename(ScanResultBean resultBean, EditText editText, AlertDialog alertDialog, View v) {
        // An empty or null input still becomes the new title. The bean is changed before the
        // callback sees it.
        resultBean.setTitle(editText.getText() == null ? "" : editText.getText().toString());
        if (callBack != null) {
            callBack.update(resultBean);
        }
        DialogUtils.dismiss(alertDialog);
    }

    private void onShareClick(ScanItem scanItem, View v) {
        // Fast repeat taps, as judged by ClickGuard, are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }

        shareItem(scanItem.scanResult);
    }
    private void onDeleteClick(ScanItem scanItem, View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        showDeleteDialog(scanItem);
    }
    private void onRenameClick(ScanItem scanItem, View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        showRenameDialog(scanItem.scanResult);
    }
    private void onSelectClick(ScanItem scanItem, BaseViewHolder helper, View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Toggles the mark and redraws only this row's icon through the held view holder, then
        // tells the callback that the selection changed.
        scanItem.completed = !scanItem.completed;
        helper.setImageResource(R.id.rb_select, scanItem.completed ? R.drawable.icon_select : R.drawable.icon_un_select);
        if (callBack != null) {
            callBack.selectedStatusChange();
        }
    }
    private void onDescClick(ScanItem scanItem, View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        openResult(scanItem.scanResult);
    }

    /**
     * Reports a share click with the statistics type as the position and "document" as the picture
     * id.
     */
    public final void sendShareEvent(String statisticsType) {
        WlbEvent event = new WlbEvent.WlbEventBuilder("click")
                .withType("share")
                .withPageName("button")
                .withPosition(statisticsType)
                .withPicId("document")
                .build();
        ServiceLocator.getStatisticsService().sendEvent(event);
    }

    public static void dismissDeleteDialog(AlertDialog alertDialog, View v) {
        DialogUtils.dismiss(alertDialog);
    }

    public static void dismissRenameDialog(AlertDialog alertDialog, View v) {
        DialogUtils.dismiss(alertDialog);
    }

    public static void clearText(EditText editText, View v) {
        editText.setText("");
    }

    public static void onDeleteDialogShow(DialogInterface dialogInterface) {

    }

    public static void onRenameDialogShow(DialogInterface dialogInterface) {

    }


}
