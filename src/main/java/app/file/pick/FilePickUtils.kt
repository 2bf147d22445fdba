/*
 * Maps conversion type keys to format descriptors, decides whether a picked file suits a
 * descriptor, gates file picking behind storage permissions, and filters picked files by name.
 * matchesFormat first tries extension checks on the file path, file name and URI text, and falls
 * back to comparing the URI's content-resolver type with a MIME string derived from the source
 * extensions. pickFileWithPermission asks for storage permission before launching the picker.
 * checkAllFilesAccess shows a settings dialog and returns false when all-files access is missing
 * on Android 11 and later. The object holds no state.
 */
package app.file.pick

import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import app.toast.ToastUtils2
import bridge.BridgeResponses
import permission.PermissionCallback
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.FilePickData
import com.smart.scan.R
import com.smart.scan.files.FileFormatData
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.widget.OneButtonDialog
import appcontext.AppContextHolder
import app.util.StringUtils2

object FilePickUtils {

    @JvmStatic
    fun formatDataForType(type: String?): FileFormatData {
        // A null or unrecognised key yields a default FileFormatData. In each case the first
        // argument supplies the srcExts that the extension checks below iterate.
        return when (type) {
            "DOC_WORD_PDF" -> FileFormatData(FileTypeChecker.wordExts, "WORD", ".pdf", "PDF", R.drawable.file_im_word, R.drawable.file_im_pdf)
            "DOC_PDF_WORD" -> FileFormatData(FileTypeChecker.pdfExts, "PDF", ".docx", "WORD", R.drawable.file_im_pdf, R.drawable.file_im_word)
            "DOC_EXCEL_PDF" -> FileFormatData(FileTypeChecker.excelExts, "EXCEL", ".pdf", "PDF", R.drawable.file_im_excel, R.drawable.file_im_pdf)
            "DOC_PDF_EXCEL" -> FileFormatData(FileTypeChecker.pdfExts, "PDF", ".xlsx", "EXCEL", R.drawable.file_im_pdf, R.drawable.file_im_excel)
            "DOC_WORD_IMG" -> FileFormatData(FileTypeChecker.wordExts, "WORD", ".zip", "图片", R.drawable.file_im_word, R.drawable.file_im_image)
            "DOC_PDF_IMG" -> FileFormatData(FileTypeChecker.pdfExts, "PDF", ".zip", "图片", R.drawable.file_im_pdf, R.drawable.file_im_image)
            "PDF" -> FileFormatData(FileTypeChecker.imageExts, "图片", ".pdf", "PDF", R.drawable.file_im_image, R.drawable.file_im_pdf)
            "DOC_PDF_PPT" -> FileFormatData(FileTypeChecker.pdfExts, "PDF", ".pptx", "PPT", R.drawable.file_im_pdf, R.drawable.file_im_ppt)
            else -> FileFormatData()
        }
    }

    @JvmStatic
    fun matchesFormat(data: FilePickData?, formatData: FileFormatData?): Boolean {
        // The MIME comparison runs only when no extension matched, because || short-circuits.
        return hasSrcExtension(data, formatData) || uriMatchesMimeType(data?.uri, FileUtils.getMimeType(formatData?.srcExts))
    }

    @JvmStatic
    fun hasSrcExtension(data: FilePickData?, formatData: FileFormatData?): Boolean {
        // A null formatData or null srcExts returns false without looking at the file.
        val extensions = formatData?.srcExts ?: return false
        for (ext in extensions) {
            // For each extension the path is tried, then the file name. For example, a name
            // "Report.DOCX" matches ".docx" because pathHasExtension lowercases both sides.
            if (pathHasExtension(data?.filePath, ext) || pathHasExtension(data?.getFileName(), ext)) {
                return true
            }
            // The URI text is tried last, so a URI whose string itself ends with the extension
            // still matches.
            if (pathHasExtension(data?.uri?.toString(), ext)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun pathHasExtension(pathOrUri: String?, ext: String): Boolean {
        if (pathOrUri != null) {
            val lowerPath = pathOrUri.lowercase()
            val lowerExt = ext.lowercase()
            if (StringUtils2.endsWith(lowerPath, lowerExt)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun uriMatchesMimeType(uri: Uri?, mimeType: String?): Boolean {
        if (uri == null || mimeType == null) return false
        val lowerMimeType = mimeType.lowercase()
        // An unknown content type is treated as empty and therefore matches
        val mime = AppContextHolder.getContext().contentResolver.getType(uri)?.lowercase() ?: ""
        // The check asks whether the resolver's type occurs inside the expected string, not
        // whether the two are equal.
        return lowerMimeType.contains(mime)
    }

    @JvmStatic
    fun pickFileWithPermission(activity: FragmentActivity?, requestCode: Int) {
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            // The picker starts only if permission is granted and activity is non-null.
            // requestCode is passed through so the caller's result handling can recognise it.
            override fun onGranted(granted: List<String>?) {
                activity?.let { BridgeResponses.startFilePicker(it, requestCode) }
            }

            override fun onDenied(granted: List<String>?, denied: List<String>?) {
                // On denial only a short toast appears and no picker starts.
                ToastUtils2.showShortToast("使用该功能需要存储权限")
            }
        })
    }

    @JvmStatic
    fun checkAllFilesAccess(activity: FragmentActivity): Boolean {
        // Below Android 11 (API 30) no check is made and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val dialog = OneButtonDialog.create(activity)
                .setTitleResId(R.string.file_manager_tip)
                .setContentText(AppContextHolder.getContext().getString(R.string.file_manager_desc))
                .setButtonTextRes(R.string.go_to_permission)
                .setHtmlContent(true)
                .setButtonListener { openStoragePermissionSettings(activity, it) }
            dialog.show()
            // The result reflects access at call time. The dialog button only opens settings, so
            // granting access there does not change this return value.
            return false
        }
        return true
    }

    private fun openStoragePermissionSettings(activity: FragmentActivity, dialog: OneButtonDialog) {
        BridgeResponses.openStorageSettings(activity)
    }

    @JvmStatic
    fun filterFilesByName(files: List<FilePickData>, query: String): List<FilePickData> {
        // This is a case-insensitive substring match, and an empty query keeps every file. filter
        // returns a new list and leaves the input list unchanged.
        return files.filter { file ->
            file.getFileName().lowercase().contains(query.lowercase())
        }
    }
}
