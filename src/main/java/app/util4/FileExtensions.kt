/*
 * Classifies file paths by case-insensitive suffix matching against fixed extension lists, and
 * maps a MIME type to a file extension. Each is* check lowercases the path and tests whether it
 * ends with a dotted extension, so null or empty paths give false. mimeToExtension first tries a
 * small table of document types, then searches FileUtils.mimeTypeMap in reverse. It returns an
 * empty string when neither matches.
 */
package app.util4

import android.text.TextUtils
import com.lib.base.util.FileUtils
import java.util.Locale
import kotlin.jvm.JvmStatic

class FileExtensions {
    companion object FileTypeChecker {
        /**
         * The is* checks below scan these suffix lists with matchesAnyExtension. Entries must be
         * lowercase with the leading dot, because only the path is lowercased.
         */
        val txtExtensions = arrayOf(".txt")
        val imageExtensions = arrayOf(".jpg", ".jpeg", ".png", ".webp")
        val wordExtensions = arrayOf(".docx", ".doc")
        val pdfExtensions = arrayOf(".pdf")
        val videoExtensions = arrayOf(".mp4", ".3gp", ".mpg", ".mov", ".avi", ".flv", ".m4v", ".mkv", ".wmv", ".mpeg")
        val pptExtensions = arrayOf(".pptx", ".ppt")
        val audioExtensions = arrayOf(".mp3", ".wav", ".aac", ".m4a")
        val excelExtensions = arrayOf(".xlsx", ".xls")
        val epubExtensions = arrayOf(".epub")

        const val EXT_XLSX = ".xlsx"
        const val EXT_JPG = ".jpg"
        const val EXT_FLV = ".flv"
        const val EXT_PNG = ".png"
        const val EXT_AAC = ".aac"
        const val EXT_MPG = ".mpg"
        const val EXT_WAV = ".wav"
        const val EXT_JPEG = ".jpeg"
        const val EXT_MPEG = ".mpeg"
        const val EXT_MKV = ".mkv"

        const val EXT_DOCX = ".docx"
        const val EXT_DOC = ".doc"
        const val EXT_PPTX = ".pptx"
        const val EXT_XLS = ".xls"
        const val EXT_PCM = ".pcm"
        const val EXT_EPUB = ".epub"
        const val EXT_M4A = ".m4a"
        const val EXT_APK = ".apk"
        const val EXT_OFD = ".ofd"
        const val EXT_ZIP = ".zip"

        const val EXT_WMV: String = ".wmv"
        const val EXT_MOV = ".mov"
        const val EXT_M4V = ".m4v"
        const val EXT_AVI = ".avi"
        const val EXT_MP3 = ".mp3"
        const val EXT_PPT = ".ppt"
        const val EXT_TXT = ".txt"
        const val EXT_WEBP = ".webp"
        const val EXT_3GP = ".3gp"
        const val EXT_MP4 = ".mp4"
        const val EXT_PDF = ".pdf"
        const val EXT_HTML = ".html"

        @JvmStatic
        fun hasExtension(path: String?, ext: String): Boolean {
            // Only the path is made case-insensitive: "IMG.JPG" matches ".jpg", but an uppercase
            // ext argument never matches. It is a plain suffix test, so "a.docx" does not match
            // ".doc" and "a.jpg.bak" does not match ".jpg".
            return !path.isNullOrEmpty() && path.lowercase(Locale.ROOT).endsWith(ext)
        }

        @JvmStatic
        fun matchesAnyExtension(path: String?, exts: Array<String>): Boolean {
            if (path.isNullOrEmpty()) return false
            // Returns true as soon as one suffix matches; an empty array gives false.
            return exts.any { hasExtension(path, it) }
        }

        @JvmStatic
        fun isTxt(path: String?): Boolean = hasExtension(path, ".txt")

        @JvmStatic
        fun isImage(path: String?): Boolean = matchesAnyExtension(path, imageExtensions)

        @JvmStatic
        fun isWord(path: String?): Boolean = matchesAnyExtension(path, wordExtensions)

        @JvmStatic
        fun isPdf(path: String?): Boolean = hasExtension(path, ".pdf")

        @JvmStatic
        fun isVideo(path: String?): Boolean = matchesAnyExtension(path, videoExtensions)

        @JvmStatic
        fun isPpt(path: String?): Boolean = matchesAnyExtension(path, pptExtensions)

        @JvmStatic
        fun isAudio(path: String?): Boolean = matchesAnyExtension(path, audioExtensions)

        @JvmStatic
        fun isExcel(path: String?): Boolean = matchesAnyExtension(path, excelExtensions)

        @JvmStatic
        fun mimeToExtension(mimeType: String?): String {
            if (TextUtils.isEmpty(mimeType)) return ""

            // This map is rebuilt on every call. It covers office, PDF, EPUB and plain-text types
            // so they resolve without the general table.
            val commonMimes = mapOf(
                "application/pdf" to ".pdf",
                "application/msword" to ".doc",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to ".docx",
                "application/vnd.ms-excel" to ".xls",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to ".xlsx",
                "application/vnd.ms-powerpoint" to ".ppt",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" to ".pptx",
                "application/epub+zip" to ".epub",
                "text/plain" to ".txt"
            )

            // The lookup is exact and case-sensitive, so "text/plain; charset=utf-8" or
            // "Application/PDF" misses this table.
            var ext: String = commonMimes[mimeType] ?: ""

            // 常见类型未命中时，按MIME类型在扩展名映射表中反查
            if (ext.isEmpty()) {
                // Returns the first key whose mapped MIME type equals the input. When several
                // extensions share one type, the map's iteration order decides which one comes
                // back, and the key is returned as stored.
                for (key in FileUtils.mimeTypeMap.keys) {
                    if (TextUtils.equals(mimeType, FileUtils.mimeTypeMap[key])) {
                        ext = key
                        break
                    }
                }
            }
            // The result is an empty string when neither the table nor the reverse search matched.
            return ext
        }

    }
}
