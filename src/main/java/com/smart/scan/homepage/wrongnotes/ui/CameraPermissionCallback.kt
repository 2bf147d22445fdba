/*
 * Reacts to the camera permission result: any denial shows a short toast, and a grant opens the
 * scan camera screen.
 */
package com.smart.scan.homepage.wrongnotes.ui

import app.toast.ToastUtils2

import com.smart.scan.camera.ScanCameraBaseActivity

import permission.PermissionCallback

class CameraPermissionCallback : PermissionCallback {
    override fun onDenied(permanent: MutableList<String>?, denied: MutableList<String>?) {
        ToastUtils2.showShortToast("使用该功能需要相机权限~")
    }

    override fun onGranted(granted: MutableList<String>?) {
        val upperSubject = "WRONG_QUESTION"
        // The launch gets both the upper-case tag and its lower-case form, "wrong_question".
        val subject = upperSubject.lowercase()
        ScanCameraBaseActivity.launch("拍错题", upperSubject, upperSubject, "拍错题", subject, "wrongnotes")
    }
}
