/*
 * Routes image and web page shares to one of two paths, chosen by AppFeatures.isWxAppIdMissing().
 * When it returns true, the WeChat SDK path in WXShareManager is used with the given scene;
 * otherwise the general ShareHelper path is used. Lists holding one image fall through to the
 * single-image methods. The nested callbacks turn any WeChat error into a long toast.
 */
package com.smart.scan.share

import com.smart.scan.platform.AppFeatures
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import app.toast.ToastUtils2

class ShareDispatcher {
    companion object {
        @JvmStatic
        fun shareImagesToSession(list: List<String>?) {
            // Null or empty lists are ignored and give no feedback.
            if (list == null || list.isEmpty()) {
                return
            }

            // A single path goes through shareImageToSession, so it gets the SDK image message and
            // its error toast instead of the multi-image intent.
            if (list.size == 1) {
                shareImageToSession(list[0])
                return
            }

            // The multi-image path passes no callback, so its failures show no toast here.
            if (AppFeatures.isWxAppIdMissing()) {
                WXShareManager.shareImages(SendMessageToWX.Req.WXSceneSession, list)
            } else {
                ShareHelper.shareImagePathsAuto(list)
            }
        }

        @JvmStatic
        fun shareWebpageToTimeline(url: String, title: String, desc: String, thumbnailPath: String) {
            if (AppFeatures.isWxAppIdMissing()) {
                WXShareManager.shareWebpage(SendMessageToWX.Req.WXSceneTimeline, url, title, desc, thumbnailPath, TimelineWebpageShareErrorCallBack())
            } else {
                // This fallback shares only the title text; the url, description and thumbnail are
                // dropped.
                ShareHelper.shareText(title)
            }
        }

        @JvmStatic
        fun shareWebpageToSession(url: String, title: String, desc: String, thumbnailPath: String) {
            if (AppFeatures.isWxAppIdMissing()) {
                WXShareManager.shareWebpage(SendMessageToWX.Req.WXSceneSession, url, title, desc, thumbnailPath, SessionWebpageShareErrorCallBack())
            } else {
                ShareHelper.shareText(title)
            }
        }

        @JvmStatic
        fun shareImageToTimeline(path: String?) {
            // Null or blank paths return before either path is tried.
            if (path.isNullOrBlank()) {
                return
            }

            if (AppFeatures.isWxAppIdMissing()) {
                WXShareManager.shareImage(path, SendMessageToWX.Req.WXSceneTimeline, TimelineImageShareErrorCallBack())
            } else {
                ShareHelper.shareImageFile(path)
            }
        }

        @JvmStatic
        fun shareImagesToTimeline(list: List<String>?) {
            if (list == null || list.isEmpty()) {
                return
            }

            if (list.size == 1) {
                shareImageToTimeline(list[0])
                return
            }

            // Same rule as the session list; only the scene constant differs.
            if (AppFeatures.isWxAppIdMissing()) {
                WXShareManager.shareImages(SendMessageToWX.Req.WXSceneTimeline, list)
            } else {
                ShareHelper.shareImagePathsAuto(list)
            }
        }

        @JvmStatic
        fun shareImageToSession(path: String?) {
            if (path.isNullOrBlank()) {
                return
            }

            if (AppFeatures.isWxAppIdMissing()) {
                WXShareManager.shareImage(path, SendMessageToWX.Req.WXSceneSession, SessionImageShareErrorCallBack())
            } else {
                ShareHelper.shareImageFile(path)
            }
        }
    }

    /**
     * Each of the four callbacks ignores success and shows the same fixed long toast for any
     * error, discarding the message WXShareManager passes.
     */
    class SessionWebpageShareErrorCallBack : WXShareManager.ShareCallBack {
        override fun onSuccess() {}
        override fun onError(msg: String) {
            ToastUtils2.showLongToast("分享失败")
        }
    }

    class TimelineImageShareErrorCallBack : WXShareManager.ShareCallBack {
        override fun onSuccess() {}
        override fun onError(msg: String) {
            ToastUtils2.showLongToast("分享失败")
        }
    }

    class TimelineWebpageShareErrorCallBack : WXShareManager.ShareCallBack {
        override fun onSuccess() {}
        override fun onError(msg: String) {
            ToastUtils2.showLongToast("分享失败")
        }
    }

    class SessionImageShareErrorCallBack : WXShareManager.ShareCallBack {
        override fun onSuccess() {}
        override fun onError(msg: String) {
            ToastUtils2.showLongToast("分享失败")
        }
    }
}
