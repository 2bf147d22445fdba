package files

import java.io.File

/**
 * The plain files directly in this folder whose names end with one of the extensions (e.g. ".pdf"),
 * ignoring case; null when the folder cannot be listed.
 */
fun File.listFilesByExtension(extensions: Array<String>): List<File>? =
    listFiles()?.filter { file ->
        file.isFile && extensions.any { file.name.endsWith(it, ignoreCase = true) }
    }
