/*
 * Extension functions that build FilePickData from files or URIs, check that a URI can be opened
 * for reading, and turn pick data into JSON through GsonUtils.
 */
package app.filepicker

import android.content.Context
import android.net.Uri
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.FilePickData
import app.util4.GsonUtils
import content.ContentResolvers
import java.io.File

fun File.fromFile(): FilePickData = FilePickData().also {
    it.uri = Uri.fromFile(this)
    it.filePath = this.absolutePath
    it.displayName = name
    it.fileSize = length()
    it.updatedTime = lastModified()
}

fun Uri.fromUri(): FilePickData = FilePickData().also {
    it.uri = this
    it.displayName = FileUtils.getFileName(this.toString())
}

fun Uri.isReadableUri(context: Context): Boolean {
    return try {
        // The URI counts as readable only if the resolver returns a non-null descriptor; use
        // closes that descriptor, and any thrown error gives false.
        ContentResolvers.resolver(context).openFileDescriptor(this, "r").use { it != null }
    } catch (_: Throwable) {
        false
    }
}

fun Array<FilePickData>?.toJsonArray(): String {
    return GsonUtils.convert2Json(this, true)
}

fun List<FilePickData>?.toJsonList(): String {
    return GsonUtils.convert2Json(this, true)
}

fun FilePickData?.toJson(): String {
    return GsonUtils.convert2Json(this, true)
}

/**
 * Maps each file in order through fromFile; an empty list gives an empty list.
 */
fun List<File>.toFilePickDataList(): List<FilePickData> = ArrayList<FilePickData>().also {
    this.forEach { file ->
        it.add(file.fromFile())
    }
}
