/*
 * Each node stores its path, its file key, its parent and a mutable child iterator.
 */
package llil

import java.nio.file.Path

/**
 * 文件树节点
 */
internal class FileNode(
    val path: Path,
    val fileKey: Any?,
    val parent: FileNode?,
) {
    var iterator: Iterator<FileNode>? = null
}
