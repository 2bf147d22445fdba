package com.lib.base.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.zip.ZipInputStream

/**
 * File helpers shared by the modules: read/write, names and extensions (with the leading dot),
 * MIME types, zip, and copies into the gallery. Writers throw on failure; readers give "" / null.
 */
object FileUtils {

    /** Extension (without dot) to MIME type, for names MimeTypeMap does not know. */
    @JvmStatic
    val mimeTypeMap: Map<String, String> = linkedMapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp",
        "gif" to "image/gif", "bmp" to "image/bmp", "heic" to "image/heic",
        "pdf" to "application/pdf", "txt" to "text/plain", "html" to "text/html",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "zip" to "application/zip", "apk" to "application/vnd.android.package-archive",
        "ofd" to "application/ofd", "mp4" to "video/mp4", "mp3" to "audio/mpeg",
        "m4a" to "audio/mp4", "aac" to "audio/aac", "wav" to "audio/wav", "json" to "application/json"
    )

    // ---- names and extensions ----

    /** The last path segment of a path, url or uri string ("" for null). */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        var p = path.substringBefore('?').substringBefore('#')
        p = p.trimEnd('/')
        return p.substringAfterLast('/')
    }

    /** The extension with its dot, as found (".jpg"), or "" when there is none. */
    @JvmStatic
    fun getFileExt(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot)
    }

    @JvmStatic
    fun getFileExtension(path: String?): String = getFileExt(path)

    @JvmStatic
    fun replaceExtension(name: String?, newExt: String): String {
        val n = name ?: ""
        val ext = getFileExt(n)
        return (if (ext.isEmpty()) n else n.substring(0, n.length - ext.length)) + newExt
    }

    @JvmStatic
    fun isPngFile(path: String?): Boolean = getFileExt(path).equals(".png", true)

    /** MIME type from a path, url or bare extension; "" when unknown. */
    @JvmStatic
    fun guessFileMimeType(pathOrExt: String?): String {
        if (pathOrExt.isNullOrEmpty()) return ""
        val ext = (if (pathOrExt.startsWith(".")) pathOrExt else getFileExt(pathOrExt))
            .removePrefix(".").lowercase(Locale.ROOT)
        if (ext.isEmpty()) return ""
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: mimeTypeMap[ext] ?: ""
    }

    @JvmStatic
    fun getMimeType(path: String?): String = guessFileMimeType(path)

    @JvmStatic
    fun getMimeType(file: File?): String = guessFileMimeType(file?.name)

    /** The MIME types of the given extensions, joined by ",". */
    @JvmStatic
    fun getMimeType(exts: Array<String>?): String =
        exts?.map { guessFileMimeType(if (it.startsWith(".")) it else ".$it") }
            ?.filter { it.isNotEmpty() }?.joinToString(",") ?: ""

    // ---- existence and size ----

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    @JvmStatic
    fun exists(path: String?): Boolean = isFileExists(path)

    @JvmStatic
    fun isFile(file: File?): Boolean = file != null && file.exists() && file.isFile

    @JvmStatic
    fun getFileSize(file: File): Long = if (file.exists()) file.length() else 0L

    @JvmStatic
    fun getFileSize(path: String?): Long = if (path.isNullOrEmpty()) 0L else getFileSize(File(path))

    @JvmStatic
    fun getFileSizeByPath(path: String?): Long = getFileSize(path)

    @JvmStatic
    fun getFilePathSize(path: String?): Long = getFileSize(path)

    @JvmStatic
    fun getFileLength(path: String?): Long = getFileSize(path)

    /** "1.5MB" style size, with at most [scale] decimals. */
    @JvmStatic
    fun formatFileSize(size: Long, scale: Int): String {
        if (size <= 0) return "0B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return java.math.BigDecimal(value).setScale(scale, java.math.RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString() + units[i]
    }

    // ---- create and delete ----

    @JvmStatic
    fun createDir(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    @JvmStatic
    fun createFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (file.exists()) return true
        file.parentFile?.mkdirs()
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

    // ---- read ----

    @JvmStatic
    fun readFileBytes(file: File?): ByteArray? {
        if (file == null || !file.isFile) return null
        return try {
            file.readBytes()
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun readFileAsBytes(path: String?): ByteArray? =
        if (path.isNullOrEmpty()) null else readFileBytes(File(path))

    @JvmStatic
    fun readStreamBytes(input: InputStream?): ByteArray? {
        if (input == null) return null
        return try {
            input.use { ins ->
                val out = ByteArrayOutputStream()
                ins.copyTo(out)
                out.toByteArray()
            }
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun readFileToString(file: File?): String {
        val bytes = readFileBytes(file) ?: return ""
        return String(bytes, Charsets.UTF_8)
    }

    /** The UTF-8 text of the file at [path], "" when it can't be read. */
    @JvmStatic
    fun readText(path: String?): String =
        if (path.isNullOrEmpty()) "" else readFileToString(File(path))

    @JvmStatic
    fun readFile(path: String?): String = readText(path)

    @JvmStatic
    fun readFileText(path: String?): String = readText(path)

    @JvmStatic
    fun readFileAsString(path: String?): String = readText(path)

    @JvmStatic
    fun readString(path: String?): String = readText(path)

    @JvmStatic
    fun readAssetsText(context: Context, assetsPath: String): String? {
        return try {
            context.assets.open(assetsPath).use { String(it.readBytes(), Charsets.UTF_8) }
        } catch (e: IOException) {
            null
        }
    }

    // ---- write (throw on failure) ----

    @JvmStatic
    fun writeBytes(path: String?, bytes: ByteArray?) {
        requireNotNull(path) { "path is null" }
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeBytes(bytes ?: ByteArray(0))
    }

    @JvmStatic
    fun writeBytesToFile(path: String?, bytes: ByteArray?) = writeBytes(path, bytes)

    @JvmStatic
    fun writeFile(path: String?, bytes: ByteArray?) = writeBytes(path, bytes)

    @JvmStatic
    fun writeText(path: String?, text: String?) = writeBytes(path, (text ?: "").toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun writeString(path: String?, text: String?) = writeText(path, text)

    // ---- copy ----

    @JvmStatic
    fun copyFile(src: File, tar: File): Boolean {
        if (!src.isFile) return false
        return try {
            tar.parentFile?.mkdirs()
            src.copyTo(tar, true)
            true
        } catch (e: IOException) {
            false
        }
    }

    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri, path: String): Boolean {
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return false
            val file = File(path)
            file.parentFile?.mkdirs()
            input.use { ins -> FileOutputStream(file).use { ins.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Unpacks [zipPath] into [dir]; returns the extracted files' paths, or null on failure. */
    @JvmStatic
    fun unZipFile(zipPath: String, dir: String): List<String>? {
        val outDir = File(dir)
        return try {
            outDir.mkdirs()
            val canonicalDir = outDir.canonicalPath + File.separator
            val result = ArrayList<String>()
            ZipInputStream(FileInputStream(zipPath)).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val out = File(outDir, entry.name)
                    // entries that would land outside dir are skipped
                    if (out.canonicalPath.startsWith(canonicalDir)) {
                        if (entry.isDirectory) {
                            out.mkdirs()
                        } else {
                            out.parentFile?.mkdirs()
                            FileOutputStream(out).use { zis.copyTo(it) }
                            result.add(out.absolutePath)
                        }
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
            result
        } catch (e: IOException) {
            null
        }
    }

    // ---- share and install ----

    /** A content Uri for [file] through the app's "<package>.fileprovider". */
    @JvmStatic
    fun getUri(context: Context, file: File): Uri {
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }

    @JvmStatic
    fun getInstallFlags(): Int = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

    @JvmStatic
    fun installApk(context: Context, apkPath: String, authoritySuffix: String, flags: Int): Boolean {
        val file = File(apkPath)
        if (!file.isFile) return false
        return try {
            val uri = FileProvider.getUriForFile(context, context.packageName + authoritySuffix, file)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(flags)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    // ---- gallery ----

    /**
     * Copies [sourcePath] into the shared Pictures (or Movies for video) collection under
     * [subDir]; returns its Uri, or null when the copy failed.
     */
    @JvmStatic
    fun copyToGallery(
        context: Context,
        sourcePath: String,
        mimeType: String?,
        subDir: String?,
        width: Long,
        height: Long
    ): Uri? {
        val src = File(sourcePath)
        if (!src.isFile) return null
        val mime = if (mimeType.isNullOrEmpty() || mimeType.endsWith("/*")) {
            guessFileMimeType(sourcePath).ifEmpty { mimeType ?: "image/jpeg" }
        } else mimeType
        val isVideo = mime.startsWith("video/")
        val publicDir = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val relative = if (subDir.isNullOrEmpty()) publicDir else publicDir + File.separator + subDir
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, src.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mime)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relative)
                    if (width > 0) put(MediaStore.MediaColumns.WIDTH, width)
                    if (height > 0) put(MediaStore.MediaColumns.HEIGHT, height)
                }
                val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val uri = context.contentResolver.insert(collection, values) ?: return null
                val out = context.contentResolver.openOutputStream(uri) ?: return null
                out.use { o -> FileInputStream(src).use { it.copyTo(o) } }
                uri
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(publicDir), subDir ?: "")
                val tar = File(dir, src.name)
                if (copyFile(src, tar)) Uri.fromFile(tar) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun insertImageToGallery(
        context: Context, path: String, mimeType: String?, subDir: String?, width: Long, height: Long
    ): Uri? = copyToGallery(context, path, mimeType, subDir, width, height)

    @JvmStatic
    fun insertVideoToGallery(
        context: Context, path: String, mimeType: String?, subDir: String?, width: Long, height: Long
    ): Uri? = copyToGallery(context, path, mimeType, subDir, width, height)

    @JvmStatic
    fun copyFileToSystemUri(context: Context, sourcePath: String, subDir: String?, sdkStorageDir: String?): Uri? {
        val dir = listOfNotNull(sdkStorageDir?.takeIf { it.isNotEmpty() }, subDir?.takeIf { it.isNotEmpty() })
            .joinToString(File.separator)
        return copyToGallery(context, sourcePath, null, dir, 0L, 0L)
    }
}
