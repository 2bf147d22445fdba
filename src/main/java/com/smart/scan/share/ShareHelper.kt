/*
 * Builds Android share intents and opens the system chooser from AppContextHolder.context, for
 * text, a single URI, or several URIs or file paths. Path-based methods turn each path into a Uri
 * through FileUtils.getUri and then call the Uri-based methods. The auto methods use ACTION_SEND
 * for one item and ACTION_SEND_MULTIPLE for more, and they return early on an empty list. Each
 * launch sets FLAG_ACTIVITY_NEW_TASK on both the inner intent and the chooser, so the shared
 * context can start it. No state is kept between calls.
 */
package com.smart.scan.share

import appcontext.AppContextHolder
import android.content.Intent
import android.net.Uri
import com.lib.base.util.FileUtils
import java.io.File

class ShareHelper {
    companion object {
        // 分享文本
        fun shareText(text: String) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The chooser intent is the one that is actually started, so it needs its own NEW_TASK
            // flag; the flag on the wrapped intent does not cover launching the chooser.
            AppContextHolder.context.startActivity(
                Intent.createChooser(intent, "分享").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        // 分享单张图片（使用 Uri）
        fun shareImage(image: Uri) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, image)
                type = "image/*"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            AppContextHolder.context.startActivity(
                Intent.createChooser(intent, "分享").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        // 分享单张图片（使用文件路径）
        fun shareImageFile(path: String) {
            val file = File(path)
            // The path is wrapped in a File and converted without any check that it exists.
            val imageUri = FileUtils.getUri(AppContextHolder.context, file)
            shareImage(imageUri)
        }

        // 分享单个文件（使用 Uri）
        fun shareFile(uri: Uri) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, uri)
                // The wildcard type lets any receiving app offer itself, whatever the real file
                // format is.
                type = "*/*" // 支持所有文件类型
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            AppContextHolder.context.startActivity(
                Intent.createChooser(intent, "分享").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        // 分享多个文件（使用 Uri 列表）
        fun shareMultipleFiles(uris: List<Uri>) {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                // putParcelableArrayListExtra takes an ArrayList, so the List is copied into one.
                // Uri is Parcelable.
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                type = "*/*" // 支持所有文件类型
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            AppContextHolder.context.startActivity(
                Intent.createChooser(intent, "分享").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        // 通用的文件分享方法（根据文件数量自动选择单个或多个分享）
        fun shareFiles(uris: List<Uri>) {
            // With an empty list no chooser is opened.
            if (uris.isEmpty()) return
            
            // Example: one Uri goes to shareFile with ACTION_SEND, and two Uris go to
            // shareMultipleFiles with ACTION_SEND_MULTIPLE.
            if (uris.size == 1) {
                shareFile(uris[0])
            } else {
                shareMultipleFiles(uris)
            }
        }

        // 通用的文件分享方法（使用 Uri 字符串）
        fun shareUriStrings(uris: List<String>) {
            if (uris.isEmpty()) return
            
            // Uri.parse does not validate, so every string becomes a Uri, malformed or not.
            val parsedUris = uris.map { Uri.parse(it) }
            if (parsedUris.size == 1) {
                shareFile(parsedUris[0])
            } else {
                shareMultipleFiles(parsedUris)
            }
        }

        // 自动判断单个图片或者多个图片, 获得路径
        fun shareImagePathsAuto(paths: List<String>) {
            // Null or blank paths are dropped before conversion. For example, ["", "/a.jpg"]
            // leaves one Uri, which goes through shareImage as a single send.
            val uris = paths.filterNot { it.isNullOrBlank() }
                .map { FileUtils.getUri(AppContextHolder.context, File(it)) }
            shareImages(uris)
        }

        // 自动判断单个图片或者多个图片, 获得URI
        fun shareImages(images: List<Uri>) {
            if (images.isEmpty()) return
            
            if (images.size == 1) {
                shareImage(images[0])
            } else {
                shareMultipleImages(images)
            }
        }

        // 分享多张图片
        fun shareMultipleImages(images: List<Uri>) {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(images))
                type = "image/*"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            AppContextHolder.context.startActivity(
                Intent.createChooser(intent, "分享").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        // 分享多张图片, 获得路径
        fun shareImagePaths(paths: List<String>) {
            // Unlike shareImagePathsAuto, this always uses ACTION_SEND_MULTIPLE. That holds even
            // for one path, or for none left after blank paths are skipped, in which case the
            // chooser still opens with an empty list.
            val imageUris = mutableListOf<Uri>()
            paths.forEach {
                if (!it.isNullOrBlank()) {
                    val file = File(it)

                    val imageUri = FileUtils.getUri(AppContextHolder.context, file)
                    imageUris.add(imageUri)
                }
            }

            shareMultipleImages(imageUris)
        }
    }
}
