/*
 * sanitize is the only entry point: the name is cleaned, shortened and checked before it is joined
 * to the cache folder.
 */
package filename

import appcontext.AppContextHolder
import java.io.File

/** Turns a name taken from elsewhere (a uri path) into a safe file path in the app's cache. */
object FileNameUtils {

    private val ILLEGAL = Regex("[\\\\/:*?\"<>|\\p{Cntrl}]")

    /**
     * Replaces separators and characters that file systems reject with '_', keeps at most 200
     * characters (the tail, where the extension is), and places the name in the cache folder.
     */
    @JvmStatic
    fun sanitize(path: String): String {
        // Trimming runs after replacement, so "a/b:c.pdf " becomes "a_b_c.pdf".
        var name = path.replace(ILLEGAL, "_").trim()
        if (name.length > 200) name = name.substring(name.length - 200)
        // A name that cleans to nothing, or to a directory alias, would not name a file of its
        // own.
        if (name.isEmpty() || name == "." || name == "..") name = System.currentTimeMillis().toString()
        return File(AppContextHolder.getContext().cacheDir, name).path
    }
}
