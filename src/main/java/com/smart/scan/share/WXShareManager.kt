/*
 * Sends images, files and web pages to WeChat. Most shares go as open SDK requests through
 * WxPayCallback.sendRequest; several images at once go as an explicit share intent to the WeChat
 * app. Each single-item method checks its input, then whether WeChat is installed, then builds a
 * WXMediaMessage with a 120x120 PNG thumbnail where one applies, and reports through an optional
 * ShareCallBack. Oversized or undecodable images are handed to shareFile. Where
 * WxPayCallback.needsFileProvider() is true on a non-emulator device, paths become FileProvider
 * content URIs that WeChat is allowed to read.
 */
package com.smart.scan.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import appcontext.AppContextHolder
import common.AppInfo
import com.lib.base.util.FileUtils
import com.smart.scan.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import config.BuildConfig
import java.io.ByteArrayOutputStream
import java.io.File
import app.logging.MagicianLogger
import app.toast.ToastUtils2
import app.util4.BitmapUtils
import app.util4.RomUtils
import app.wxpay.WxPayCallback

class WXShareManager {

    /**
     * onSuccess is called once the request has been handed to the SDK without throwing, not when
     * the user finishes sharing; onError receives a short message text.
     */
    interface ShareCallBack {


        fun onSuccess()
        fun onError(msg: String)

    }

    companion object {

        /**
         * Runs when the companion is first used, so WxPayCallback is registered before any share
         * method below calls into it.
         */
        init {
            WxPayCallback.register()
        }

        private val TAG: String = WXShareManager::class.java.simpleName

        const val invalidUrlMessage = "无法访问的链接"
        const val fileNotFoundMessage = "文件不存在！"
        const val wechatNotInstalledMessage = "您还没有安装微信！"
        const val shareFailedMessage = "分享失败！"
        const val fileTooLargeMessage = "文件过大"
        /**
         * Limits compared against FileUtils results: images above maxImageSize go to shareFile,
         * and files at or above 100 * 1000 * 1000 (the same value as maxFileSize) are refused.
         */
        const val maxImageSize = 25000000
        const val maxFileSize = 100000000

        @JvmStatic
        fun shareImages(scene: Int, paths: List<String>?) {
            if ((paths == null) || paths.isEmpty()) {
                return
            }

            // This method takes no callback, so a missing WeChat install is reported only by a
            // short toast.
            if (!WxPayCallback.isWxInstalled()) {
                ToastUtils2.showShortToast("您还没有安装微信！")
                return
            }
            val imageUris = ArrayList<Uri?>()
            for (filePath in paths) {
                val file = File(filePath)
                // Missing paths and entries that are not regular files are skipped silently.
                if (!file.isFile || !file.exists()) {
                    continue
                }

                // Each image is copied into the media store through insertImage, and the returned
                // content string becomes the Uri; any exception skips that image. If no path
                // survives, the intent below is still started with an empty list.
                val uri: Uri? = try {
                    Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            AppContextHolder.getAppContext().getContentResolver(),
                            file.absolutePath,
                            file.getName(),
                            null as String?
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    continue
                }
                if (uri != null) {
                    imageUris.add(uri)
                }
            }
            val intent = Intent()
            // Scene 1 opens the WeChat timeline share activity; any other scene value opens the
            // chat image share activity.
            if (1 == scene) {
                val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
                intent.setComponent(comp)
            } else {
                val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                intent.setComponent(comp)
            }
            intent.setAction(Intent.ACTION_SEND_MULTIPLE)
            // NEW_TASK is required because the intent is started from the application context
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setType("image/*")
            intent.putExtra(Intent.EXTRA_STREAM, imageUris)
            AppContextHolder.getAppContext().startActivity(intent)
        }

        @JvmStatic
        fun shareImage(filePath: String?, scene: Int, back: ShareCallBack?) {
            if (filePath.isNullOrBlank()) {
                val errorMsg = "文件不存在！"
                Log.e(TAG, errorMsg)
                back?.onError(errorMsg)
                return
            }

            Log.d(TAG, "file path is $filePath")
            if (!WxPayCallback.isWxInstalled()) {
                val errorMsg = "您还没有安装微信！"
                back?.onError(errorMsg)
                return
            }

            val file = File(filePath)
            if (!file.exists()) {
                val errorMsg = "文件不存在！"
                Log.e(TAG, errorMsg)
                back?.onError(errorMsg)
                return
            }

            // Images above the size limit are sent as plain files
            if (FileUtils.getFilePathSize(filePath) > maxImageSize) {
                shareFile(filePath, scene, back)
                return
            }

            try {
                // Where WxPayCallback.needsFileProvider() holds on a real device, WeChat gets a
                // content URI with read access granted; otherwise it gets the absolute file path.
                val imageFileUri = if (WxPayCallback.needsFileProvider() && !RomUtils.isEmulator()) {
                    getFileUriString(AppContextHolder.getAppContext(), file)
                } else {
                    file.absolutePath
                }
                val imgObj = WXImageObject()
                imgObj.setImagePath(imageFileUri)

                val msg = WXMediaMessage(imgObj)
                msg.mediaObject = imgObj

                val bmp = BitmapFactory.decodeFile(filePath)
                if (bmp != null) {
                    // createScaledBitmap can return the source bitmap itself, so the original is
                    // recycled only when a new thumbnail was made; bitmapToBytes then recycles the
                    // thumbnail.
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true)
                    if (thumbBmp !== bmp) {
                        bmp.recycle()
                    }
                    msg.thumbData = bitmapToBytes(thumbBmp, true)
                } else {
                    // A file that exists but does not decode as a bitmap is sent as a generic file
                    // instead.
                    shareFile(filePath, scene, back)
                    return
                }

                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = scene
                WxPayCallback.sendRequest(req)
                back?.onSuccess()
            } catch (e: Exception) {
                // Exceptions from building the URI, decoding or sending are all reported as a
                // generic failure, and onSuccess is not called.
                back?.onError("分享失败！")
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun shareWebpage(
            scene: Int,
            webpageUrl: String?,
            title: String?,
            desc: String?,
            thumbPath: String? = null,
            back: ShareCallBack? = null
        ) {
            // A blank or malformed URL is logged and reported to the callback with the
            // invalidUrlMessage text.
            if (webpageUrl.isNullOrBlank() || !URLUtil.isValidUrl(webpageUrl)) {
                val errorMsg = "url非法！"
                MagicianLogger.verbosef(TAG, errorMsg)
                back?.onError("无法访问的链接")
                return
            }

            if (!WxPayCallback.isWxInstalled()) {
                val errorMsg = "您还没有安装微信！"
                back?.onError(errorMsg)
                return
            }

            val webpage = WXWebpageObject()
            webpage.webpageUrl = webpageUrl

            val msg = WXMediaMessage(webpage).apply {
                // A missing title falls back to the app name, and a missing description to empty
                // text.
                this.title = title ?: AppInfo.appName
                this.description = desc ?: ""
            }

            try {
                // Without a thumbnail path the launcher icon is used. Any failure while loading or
                // scaling is swallowed, and the page is then shared without thumbData.
                val bmp = if (thumbPath.isNullOrBlank()) {
                    BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.drawable.ic_launcher)
                } else {
                    BitmapUtils.decodeFilePath(thumbPath)
                }

                bmp?.let {
                    val thumbBmp = Bitmap.createScaledBitmap(it, 120, 120, true)
                    if (thumbBmp !== it) {
                        it.recycle()
                    }
                    msg.thumbData = bitmapToBytes(thumbBmp, true)
                }
            } catch (ignored: Throwable) {
                if (BuildConfig.DEBUG) {
                    ignored.printStackTrace()
                }
            }

            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = scene
            WxPayCallback.sendRequest(req)
            back?.onSuccess()
        }

        /**
         * Encodes as PNG at quality 100 (ignored for lossless PNG). When needRecycle is true it
         * also recycles the bitmap, so callers must not use the bitmap afterwards.
         */
        fun bitmapToBytes(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            val os = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os)
            if (needRecycle) {
                bmp.recycle()
            }
            val result = os.toByteArray()
            try {
                os.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        @JvmStatic
        fun shareFile(filePath: String?, scene: Int, back: ShareCallBack?) {
            if (filePath.isNullOrBlank()) {
                val errorMsg = "文件不存在！"
                Log.e(TAG, errorMsg)
                back?.onError(errorMsg)
                return
            }

            if (!WxPayCallback.isWxInstalled()) {
                val errorMsg = "您还没有安装微信！"
                back?.onError(errorMsg)
                return
            }

            val file = File(filePath)
            if (!file.exists()) {
                val errorMsg = "文件不存在！"
                Log.e(TAG, errorMsg)
                back?.onError(errorMsg)
                return
            }

            try {
                // If the size check fails, the error is only printed and the share continues as if
                // the file were small enough.
                if (FileUtils.getFileSize(file) >= 100 * 1000 * 1000) {
                    val errorMsg = "文件过大"
                    Log.e(TAG, errorMsg)
                    back?.onError(errorMsg)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val fileObj = WXFileObject().apply {
                    val imageFileUri = if (WxPayCallback.needsFileProvider() && !RomUtils.isEmulator()) {
                        getFileUriString(AppContextHolder.getAppContext(), file)
                    } else {
                        file.absolutePath
                    }
                    setFilePath(imageFileUri)
                    // The same limit is passed to the SDK object as its content length limit.
                    setContentLengthLimit(100 * 1000 * 1000)
                }

                val msg = WXMediaMessage(fileObj).apply {
                    // The file name is used as the message title.
                    this.title = file.getName()
                }

                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = scene
                WxPayCallback.sendRequest(req)
                back?.onSuccess()
            } catch (e: Exception) {
                back?.onError("分享失败！")
                e.printStackTrace()
            }
        }

        // Builds a content uri for the file and lets WeChat read it
        fun getFileUriString(context: Context, file: File?): String? {
            // Returns null for a missing file. The authority string must match a FileProvider
            // declared for the app, or getUriForFile throws.
            if (file == null || !file.exists()) return null
            val mi = String.format("%s.fileprovider", "com.example.scanapp")

            val uri = FileProvider.getUriForFile(context, mi, file)
            // Read permission is granted to the WeChat package by name, so it can open the URI
            // even though no intent carries the grant.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri.toString()
        }
    }
}
