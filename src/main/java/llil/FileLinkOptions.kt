/*
 * Turns a followLinks flag into NIO link options for reading attributes and visit options for
 * walking a file tree, reusing shared constant instances.
 */
package llil

import java.nio.file.FileVisitOption
import java.nio.file.LinkOption

/**
 * 符号链接处理选项常量，按 followLinks 选择对应的选项。
 */
internal object FileLinkOptions {
    val NO_FOLLOW_LINKS: Array<LinkOption> = arrayOf(LinkOption.NOFOLLOW_LINKS)
    val EMPTY_LINK_OPTIONS: Array<LinkOption> = emptyArray()
    val EMPTY_VISIT_OPTIONS: Set<FileVisitOption> = emptySet()
    val FOLLOW_VISIT_OPTIONS: Set<FileVisitOption> = setOf(FileVisitOption.FOLLOW_LINKS)

    /**
     * NIO follows links by default, so following links needs no option.
     */
    fun linkOptions(followLinks: Boolean): Array<LinkOption> =
        if (followLinks) EMPTY_LINK_OPTIONS else NO_FOLLOW_LINKS

    /**
     * Tree walks are the reverse: following links needs FOLLOW_LINKS.
     */
    fun visitOptions(followLinks: Boolean): Set<FileVisitOption> =
        if (followLinks) FOLLOW_VISIT_OPTIONS else EMPTY_VISIT_OPTIONS
}
