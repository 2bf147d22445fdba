/*
 * Reads file keys and checks each node against the chain of its ancestors to detect cycles, which
 * happen when following links reaches a file already on the path.
 */
package llil

import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

/**
 * 读取 fileKey；失败返回 null。
 */
internal fun readFileKey(path: Path, linkOptions: Array<LinkOption>): Any? {
    // Any Throwable gives null, which makes isCycle fall back to Files.isSameFile.
    return try {
        Files.readAttributes(path, BasicFileAttributes::class.java, *linkOptions).fileKey()
    } catch (e: Throwable) {
        null
    }
}

/**
 * 检测当前节点是否会“形成循环边”（在父链上能找到相同文件）。
 *
 * 沿父指针向上遍历；双方都有 fileKey 时比较 fileKey，
 * 否则调用 [Files.isSameFile]。
 */
internal fun isCycle(node: FileNode): Boolean {
    var p = node.parent
    while (p != null) {
        val a = p.fileKey
        val b = node.fileKey
        // Keys are compared only when both are present; if either is null, the paths are compared
        // instead.
        if (a != null && b != null) {
            if (a == b) return true
        } else {
            try {
                // If this check throws, that ancestor is treated as a different file.
                if (Files.isSameFile(p.path, node.path)) return true
            } catch (e: IOException) {
                // 忽略：视为不同文件，继续向上查
            } catch (e: SecurityException) {
                // 忽略：无法判断，继续向上查
            }
        }
        p = p.parent
    }
    // A root node has no parent, so it never forms a cycle.
    return false
}
