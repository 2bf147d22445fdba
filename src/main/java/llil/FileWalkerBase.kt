/*
 * Walks lazily with an explicit stack of nodes, each holding an iterator over its sorted children,
 * so the file system is read only as the sequence is consumed and deep trees need no recursion. A
 * missing start yields nothing, and folders that cannot be read are treated as empty.
 */
package llil

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

/**
 * 深度优先遍历文件树：目录先于其内容返回；followLinks 时跟随符号链接并跳过成环的目录。
 */
internal open class FileWalkerBase {

    open fun walk(start: Path, followLinks: Boolean = false): Sequence<Path> = sequence {
        val linkOptions = FileLinkOptions.linkOptions(followLinks)
        val root = FileNode(start, readFileKey(start, linkOptions), null)
        if (!Files.exists(start, *linkOptions)) return@sequence
        // Each path is yielded before its children are pushed, so a folder a holding b.txt and c/d
        // gives a, a/b.txt, a/c, a/c/d.
        yield(start)
        val stack = ArrayDeque<FileNode>()
        if (Files.isDirectory(start, *linkOptions)) {
            root.iterator = children(root, followLinks)
            stack.addLast(root)
        }
        while (stack.isNotEmpty()) {
            val top = stack.last()
            val it = top.iterator!!
            if (!it.hasNext()) {
                stack.removeLast()
                continue
            }
            val node = it.next()
            if (followLinks && isCycle(node)) continue
            yield(node.path)
            if (Files.isDirectory(node.path, *linkOptions)) {
                node.iterator = children(node, followLinks)
                stack.addLast(node)
            }
        }
    }

    private fun children(parent: FileNode, followLinks: Boolean): Iterator<FileNode> {
        val linkOptions = FileLinkOptions.linkOptions(followLinks)
        val list = try {
            // Entries are sorted by Path's natural order, and all of them are read before the
            // stream is closed.
            Files.newDirectoryStream(parent.path).use { ds -> ds.sorted() }
        } catch (e: IOException) {
            emptyList()
        }
        return list.map { FileNode(it, readFileKey(it, linkOptions), parent) }.iterator()
    }
}
