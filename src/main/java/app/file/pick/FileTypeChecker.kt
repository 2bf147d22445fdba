/*
 * Decides a file's kind from its extension, falling back to a guessed MIME type, and maps files
 * and scan results to drawable icon ids. The is* checks each compare the lowercased extension with
 * one of the private extension arrays and, if that fails, compare the guessed MIME type.
 * getScanResultIcon tries a fixed chain of sources: the handwriting type, then the first result
 * path, then the target extension, then the source file path, then the source extensions. Inside
 * that chain, 0 from getFileIconRes or getFileIconByPath means "no match" and sends control to the
 * next source. The chain itself ends on the image icon, so it never returns 0.
 */
package app.file.pick

import android.text.TextUtils
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.FilePickData
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import app.scan.result.FilePathJoiner as ContactAppLauncher
import java.io.File

object FileTypeChecker {

    const val JPG_EXT = ".jpg"
    const val JPEG_EXT = ".jpeg"
    const val PNG_EXT = ".png"
    const val WEBP_EXT = ".webp"

    const val PDF_EXT = ".pdf"
    const val TXT_EXT = ".txt"
    const val DOC_EXT = ".doc"
    const val DOCX_EXT = ".docx"
    const val XLS_EXT = ".xls"
    const val XLSX_EXT = ".xlsx"
    const val PPT_EXT = ".ppt"
    const val PPTX_EXT = ".pptx"
    const val HTML_EXT = ".html"
    const val APK_EXT = ".apk"
    const val ZIP_EXT = ".zip"
    const val OFD_EXT = ".ofd"

    private val IMAGE_EXTS = arrayOf(JPG_EXT, JPEG_EXT, PNG_EXT, WEBP_EXT)//图片字符串数组
    private val PDF_EXTS = arrayOf(PDF_EXT)// "private val" 表示一个私有的不可变数组，类型为 Array<String>，包含 ".pdf" 字符串
    private val WORD_EXTS = arrayOf(DOCX_EXT, DOC_EXT)
    private val EXCEL_EXTS = arrayOf(XLSX_EXT, XLS_EXT)
    private val PPT_EXTS = arrayOf(PPTX_EXT, PPT_EXT)

    val pdfExts: Array<String>
        get() = PDF_EXTS

    val imageExts: Array<String>
        get() = IMAGE_EXTS

    val wordExts: Array<String>
        get() = WORD_EXTS

    val excelExts: Array<String>
        get() = EXCEL_EXTS

    val pptExts: Array<String>
        get() = PPT_EXTS

    @JvmStatic
    fun isImageFile(filePath: String?): Boolean {
        // The lowercased extension and the MIME prefix are alternatives, so either one is enough:
        // "photo.JPG" becomes ".jpg" and matches IMAGE_EXTS without a MIME lookup.
        return IMAGE_EXTS.contains(FileUtils.getFileExt(filePath).lowercase()) ||
                FileUtils.guessFileMimeType(filePath).startsWith("image/", true)
    }


    @JvmStatic
    fun isPdf(filePath: String?): Boolean {
        // The MIME type is also lowercased, so "Application/PDF" still counts as a PDF.
        return PDF_EXT == FileUtils.getFileExt(filePath).lowercase() ||
                "application/pdf" == FileUtils.guessFileMimeType(filePath).lowercase()
    }

    @JvmStatic
    fun isExcel(filePath: String?): Boolean {
        return EXCEL_EXTS.contains(FileUtils.getFileExt(filePath).lowercase()) ||
                arrayOf(
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                ).contains(
                    FileUtils.guessFileMimeType(filePath).lowercase()
                )
    }

    @JvmStatic
    fun isWord(filePath: String?): Boolean {
        return WORD_EXTS.contains(FileUtils.getFileExt(filePath).lowercase()) ||
                arrayOf(
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                ).contains(
                    FileUtils.guessFileMimeType(filePath).lowercase()
                )
    }

    @JvmStatic
    fun isPpt(filePath: String?): Boolean {
        return PPT_EXTS.contains(FileUtils.getFileExt(filePath).lowercase()) ||
                arrayOf(
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                ).contains(
                    FileUtils.guessFileMimeType(filePath).lowercase()
                )
    }

    @JvmStatic
    fun isTxt(filePath: String?): Boolean {
        // Only the extension is checked here; unlike the other checks, there is no MIME fallback.
        return TXT_EXT == FileUtils.getFileExt(filePath).lowercase();
    }

    @JvmStatic
    fun isZipExt(fileExt: String?): Boolean {
        // TextUtils.equals accepts null and compares case-sensitively, so ".ZIP" or "zip" without
        // the dot returns false.
        return TextUtils.equals(fileExt, ZIP_EXT)
    }

    @JvmStatic
    fun isPdf(fileData: FilePickData?): Boolean {
        // A null mimeType makes the safe call produce null, which is not equal to
        // "application/pdf", so only the extension can match then.
        return fileData != null &&
                (PDF_EXT == fileData.getFileExt().lowercase() || "application/pdf" == fileData.mimeType?.lowercase())
    }


    //根据ScanResultBean对象获取相应的图标资源ID
    @JvmStatic
    fun getScanResultIcon(bean: ScanResultBean?): Int {
        // A null bean gets the generic image icon rather than 0, in line with the final fallback.
        if (bean == null) return R.drawable.file_im_image

        // 1. 手写识别 固定图标
        val handwritingRes = getHandwritingIconRes(bean)
        // Handwriting scan types return their fixed thumbnail before any path parsing or type
        // lookup happens.
        if (handwritingRes != 0) return handwritingRes

        // 2. 获取扫描类型的格式数据
        val type = FilePickUtils.formatDataForType(bean.type)

        // 3. 结果文件优先判断
        val picPaths = ContactAppLauncher.parsePathList(bean.resFilePath)
        var iconRes = 0
        // Only the first parsed result path is examined, and a null or empty list skips this step
        // entirely.
        if (!picPaths.isNullOrEmpty()) {
            iconRes = getFileIconByPath(picPaths[0])

            // 兜底再取目标扩展名
            if (iconRes == 0) {
                // tarExt is tried only when there is at least one result path but its icon could
                // not be resolved.
                iconRes = getFileIconRes(type.tarExt)
            }
        }

        // 4. 原始文件优先判断是否存在判断文件
        if (iconRes == 0) {
            // The source file path is tried when the result paths gave nothing, including when
            // there were no result paths at all.
            iconRes = getFileIconByPath(bean.filePath)
        }
        if (iconRes != 0) return iconRes

        // 5. 原始文件不存在处理,根据扫描类型匹配图标
        type.srcExts?.forEach {
            // Each pass overwrites iconRes, so only the icon of the last entry in srcExts decides
            // the check below.
            iconRes = getFileIconRes(it)
        }
        if (iconRes != 0) return iconRes


        // 6. 图片统一兜底（任何情况都兜底，不会null）
        return R.drawable.file_im_image
    }

    @JvmStatic
    fun getFileIconByPath(filePath: String?): Int {
        // Null or empty paths yield 0, the "no icon" value that callers test for before moving to
        // the next source.
        if (filePath.isNullOrEmpty()) return 0
        // 匹配icon
        return getFileIconRes(filePath)
    }


    /**
     * 代码的执行流程：
     * 1. 若参数本身是扩展名（以“.”开头且不含路径分隔符）则保持原样，否则获取其文件扩展名。
     * 2. 将文件扩展名转换为小写字母。
     * 3. 根据文件扩展名判断文件类型，并返回相应的图标资源 ID。
     * 4. 若根据文件扩展名判断不出图标资源 ID，则尝试根据 MIME 类型进一步判断。
     * 5. 根据 MIME 类型判断文件类型，并返回相应的图标资源 ID。
     * 6. 若根据 MIME 类型也判断不出图标资源 ID，则返回 0。
     */
    @JvmStatic
    fun getFileIconRes(pathOrExt: String?): Int {
        // A bare extension such as ".PDF" is kept as given and becomes ".pdf" after lowercasing,
        // while "dir/a.pdf" contains the separator and goes through getFileExt.
        val ext: String = if (pathOrExt?.startsWith(".") == true && !pathOrExt.contains(File.separator)) {
            // 判断字符串是否包含文件路径,如果包含则取得文件扩展名，否则保持原样
            pathOrExt
        } else {
            FileUtils.getFileExt(pathOrExt)
        }

        val lowerExt = ext.lowercase()
        // Extensions are matched first. The MIME lookup below runs only when no extension matches.
        var iconResId = when {
            IMAGE_EXTS.contains(lowerExt) -> R.drawable.file_im_image
            PDF_EXTS.contains(lowerExt) -> R.drawable.file_im_pdf
            WORD_EXTS.contains(lowerExt) -> R.drawable.file_im_word
            EXCEL_EXTS.contains(lowerExt) -> R.drawable.file_im_excel
            PPT_EXTS.contains(lowerExt) -> R.drawable.file_im_ppt
            lowerExt == TXT_EXT -> R.drawable.file_im_txt
            lowerExt == APK_EXT -> R.drawable.file_im_apk
            lowerExt == ZIP_EXT -> R.drawable.file_im_zip
            lowerExt == HTML_EXT -> R.drawable.file_im_html
            lowerExt == OFD_EXT -> R.drawable.file_im_ofd
            else -> 0
        }

        if (iconResId == 0) {
            // The MIME type is guessed from the original argument rather than from the extracted
            // extension.
            val mime: String = FileUtils.guessFileMimeType(pathOrExt)
            // A blank MIME type leaves the result at 0.
            if (mime.isBlank()) {
                // nothing
            } else if (mime.startsWith("image/", true)) {
                iconResId = R.drawable.file_im_image
            } else if (mime.startsWith("text/", true)) {
                iconResId = R.drawable.file_im_txt
            } else if ("application/pdf" == mime) {
                iconResId = R.drawable.file_im_pdf
            } else if ("application/octet-stream" == mime) {
                iconResId = R.drawable.file_im_ofd
            } else if (arrayOf(
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                ).contains(mime)
            ) {
                iconResId = R.drawable.file_im_word
            } else if (arrayOf(
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                ).contains(mime)
            ) {
                iconResId = R.drawable.file_im_excel
            } else if (arrayOf(
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                ).contains(mime)
            ) {
                iconResId = R.drawable.file_im_ppt
            }
        }
        return iconResId
    }

    /**
     * 手写场景固定图标
     */
    @JvmStatic
    fun getHandwritingIconRes(bean: ScanResultBean): Int {
        // The type strings are matched exactly and case-sensitively, and every other type returns
        // 0 so that the caller goes on to the path-based lookup.
        return when (bean.type) {
            "CHINESE_WRITING" -> R.drawable.ic_thumbnail_zh_writing
            "ENGLISH_WRITING" -> R.drawable.ic_thumbnail_en_writing
            else -> 0
        }
    }
}
