/*
 * Gives Java and Kotlin callers static access to the content resolver, the external files table
 * and a cache folder for video covers.
 */
package content

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** The media store access the pickers share: the resolver, the files table and the cover folder. */
object ContentResolvers {

    @JvmStatic
    fun resolver(context: Context): ContentResolver = context.contentResolver

    /** All of external storage's files in the media store. */
    @JvmStatic
    fun filesUri(): Uri = MediaStore.Files.getContentUri("external")

    /** The folder where video cover images are saved; made when missing. */
    @JvmStatic
    fun getCoverDir(context: Context): String {
        // The folder lives under the cache directory, which Android may clear, so a saved cover
        // can vanish between runs.
        val dir = File(context.cacheDir, "video_cover")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }
}
