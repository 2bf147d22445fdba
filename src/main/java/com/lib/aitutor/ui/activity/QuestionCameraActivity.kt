/*
 * Runs the question-photo camera screen around a HomeworkCameraView. initView wires the camera
 * view's callbacks, and most of them hand their results to QuestionCameraViewModel: captured
 * bitmaps go to gotoCorrection, other activity results go to handleActivityResult, and the
 * collected path list is mirrored into the view model. The path list also decides whether the
 * correction entry is shown. An orientation listener built in onCreate is enabled in onResume and
 * disabled in onPause, and it turns the device angle into the camera view's orientation flags.
 * Preview starts in onResume, stops in onPause, and the camera is released in onDestroy.
 */
package com.lib.aitutor.ui.activity

import android.content.Intent
import android.hardware.SensorManager
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.cameraview.CameraView
import com.lib.aitutor.R
import com.lib.aitutor.ui.viewmodel.QuestionCameraViewModel
import com.lib.aitutor.ui.widget.HomeworkCameraView
import com.lib.aitutor.ui.widget.ICameraOverLayout
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.lib.bizcommon.ui.dialog.LottieGuideDialog
import com.smart.scan.dao.ScanResultBean
import app.scan.result.FilePathJoiner
import app.text.getMaskInfo
import app.text.isSupportedType
import app.util4.ClickGuard
import app.util4.StatusBarHelper

/**
 * 拍照页
 */
@Route(name = "拍题页", path = "/aitutor/activity/questioncamera")
class QuestionCameraActivity : FeatureEntryActivity(), View.OnClickListener {

    // 通过扩展属性懒加载视图组件
    private val ivCapture: ImageView by lazyActivityViewById(R.id.iv_capture)
    private val ivAlbum: ImageView by lazyActivityViewById(R.id.iv_album)
    private val cameraView: HomeworkCameraView by lazyActivityViewById(R.id.camera_view)
    private val viewModel: QuestionCameraViewModel by lazyActivityViewModel(QuestionCameraViewModel::class.java)
    private val cameraMaskView: View by lazyActivityViewById(R.id.camera_mask)
    private val toCorrection: View by lazyActivityViewById(R.id.tv_to_correction)

    /**
     * Assigned in onCreate, before onResume first enables it, so the callback's !! dereference
     * finds it set.
     */
    private var orientationListener: OrientationEventListener? = null

    /**
     * The dialog is shown only when getMaskInfo returns info for the current type and mask, and
     * the bean's featureName may be null.
     */
    private fun showGuideDialog() {
        val info = getMaskInfo(type, cameraView.maskType)
        if (info != null) {
            val bean = viewModel.setCorrectionType(featureData, cameraView.maskType)
            LottieGuideDialog.showDialog(
                this,
                bean?.featureName,
                info.first,
                info.second
            )
        }
    }

    private fun initOrientationListener() {
        orientationListener = object : OrientationEventListener(this@QuestionCameraActivity, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientationListener!!.canDetectOrientation()) {
                    // Unknown readings leave the flags as they were.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return
                    }
                    // The angle bands are: 0..44 or 316..359 and 136..224 give (true, false),
                    // 45..135 gives (false, true), and everything else, including exactly 225 and
                    // 315, gives (false, false); for example, 270 reaches the last branch.
                    if (orientation < 45 || orientation > 315) {
                        // 0 度，屏幕不旋转
                        cameraView.setOrientationFlags(true, false)
                    } else if (orientation > 135 && orientation < 225) {
                        // 180 度 旋转
                        cameraView.setOrientationFlags(true, false)
                    } else if (orientation in 45..135) {
                        // 90 度 旋转
                        cameraView.setOrientationFlags(false, true)
                    } else {
                        // 270 度 旋转
                        cameraView.setOrientationFlags(false, false)
                    }
                }
            }
        }
    }

    private fun initView() {
        ivCapture.setOnClickListener(this)
        ivAlbum.setOnClickListener(this)
        toCorrection.setOnClickListener(this)
        // The feature data reaches the camera view only when it is non-null.
        featureData?.let { cameraView.setType(it) }
        // 是否横竖屏切换
        cameraView.setAutoChangeOrientation(true)
        // The shutter callback only flashes the mask; the picture itself arrives as a bitmap
        // through the capture listener below.
        cameraView.setPictureCallback(object : CameraView.Callback() {
            override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
                super.onPictureTaken(cameraView, data)
                showCameraMask()
            }
        })
        cameraView.setOnPicCaptureListener { bitmap ->
            viewModel.gotoCorrection(
                this,
                bitmap,
                featureData,
                cameraView.isAutoCrop,
                cameraView.tabType
            )
        }
        // Keeps the view model's path list in step with the camera view, and hides the correction
        // entry while the list is empty.
        cameraView.setOnListDataChangeListener(object : ICameraOverLayout.OnListDataChangeListener {
            override fun onChange(list: ArrayList<String>) {
                viewModel.updateFilePaths(list)
                if (list.isEmpty()) {
                    toCorrection.visibility = View.GONE
                } else {
                    toCorrection.visibility = View.VISIBLE
                }
            }
        })
        cameraView.setOnCloseListener(object : ICameraOverLayout.OnCloseListener {
            override fun close() {
                this@QuestionCameraActivity.finishSafely()
            }
        })
        // The capture and album clicks both check isMaskVisible, so while initView leaves the mask
        // hidden for a type, those buttons do nothing.
        if (isSupportedType(type)) {
            cameraView.setMaskVisible(true)
            cameraView.setOnExampleListener { showGuideDialog() }
        } else {
            cameraView.setMaskVisible(false)
        }
    }

    /**
     * 相机快门回调：显示蒙层
     */
    private fun showCameraMask() {
        cameraMaskView.visibility = View.VISIBLE
        // Posted on the mask view itself, so the mask hides again 100 ms after it appears.
        cameraMaskView.postDelayed({
            cameraMaskView.visibility = View.GONE
        }, 100)
    }

    /**
     * 扫描图片结果：根据图片路径显示图片
     */
    fun showScanImage(bean: ScanResultBean) {
        val iImagePath = FilePathJoiner.toImageData(bean.filePath)
        cameraView.setImageData(iImagePath)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded together with the current feature data and tab type.
        viewModel.handleActivityResult(requestCode, resultCode, data, featureData, this, cameraView.tabType)
    }

    override fun onClick(v: View?) {
        // 防抖判断
        if (v == null || ClickGuard.isFastClick()) return
        when (v.id) {
            R.id.iv_capture -> {
                if (cameraView.isMaskVisible()) {
                    cameraView.takePicture()
                }
            }

            R.id.iv_album -> {
                if (cameraView.isMaskVisible()) {
                    viewModel.toAlbum(this)
                }
            }

            R.id.tv_to_correction -> {
                viewModel.toCorrection(
                    this,
                    type,
                    statisticsType,
                    tabType
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own onCreate.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this, true)
        // The layout must be set before initView, because the lazily looked-up views are first
        // read there.
        setContentView(R.layout.activity_question_camera)
        initView()
        initOrientationListener()
    }

    override fun onDestroy() {
        cameraView.release()
        super.onDestroy()
    }

    override fun onPause() {
        // Preview stops before the base onPause, and orientation tracking stops after it.
        cameraView.stopPreview()
        super.onPause()
        // 暂停时停止监听
        orientationListener?.disable()
    }

    override fun onResume() {
        // Preview restarts before the base onResume, and orientation tracking resumes after it.
        cameraView.startPreview()
        super.onResume()
        // 恢复时继续监听
        orientationListener?.enable()
    }
}
