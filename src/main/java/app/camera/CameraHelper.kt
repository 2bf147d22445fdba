/*
 * Opens a front or back camera through Camera2 and streams its preview into a caller-supplied
 * SurfaceTexture, with step-wise digital zoom and a torch switch. openCamera runs findCamera,
 * which selects the camera ID and caches its sensor array and zoom steps, then chooseOutputSize,
 * which needs that ID, and then starts the handler thread that receives every device and session
 * callback. When the device opens, createCaptureSession wraps the texture in a Surface and, once
 * configured, sendRepeatingRequest builds a preview request from the current flash and crop
 * fields. scale, setFlashOff and switchCamera change those fields and then rebuild the session or
 * reopen the camera so the new values reach a fresh request.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.Surface
import com.lib.glrecorder.callback.CameraOpenListener
import com.lib.glrecorder.callback.OutSizeChooseListener
import kotlin.math.abs

/**
 * 相机工具类
 */
class CameraHelper(context : Context) {

    companion object {
        /**
         * Zoom runs from ZOOM_MIN to ZOOM_MAX in ZOOM_STEP increments, so only the levels 0, 20,
         * 40, 60, 80 and 100 are reachable.
         */
        const val ZOOM_MAX = 100
        const val ZOOM_MIN = 0
        const val ZOOM_STEP = 20
        const val TAG = "CameraHelper"
    }

    /**
     * Set once in init and used by findCamera, chooseOutputSize and openCamera.
     */
    private val mManager : CameraManager
    private var previewSurface: Surface? = null
    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    private var cameraThread: HandlerThread? = null
    private var cameraHandler: Handler? = null
    /**
     * Assigned only by findCamera, so chooseOutputSize and openCamera must run after a successful
     * findCamera or reading it throws.
     */
    lateinit var mCurrentCameraId : String
    var isFrontFacing: Boolean = false
    /**
     * Falls back to 90 in findCamera when the camera does not report a sensor orientation.
     */
    var iSensorOrientation: Int = 0

    //相机支持的最大缩放值
    private var mMaxDigitalZoom: Float? = null

    //相机支持的 sensor array 大小，用于计算镜头裁剪区域
    private var mSensorArraySize: Rect? = null

    //相机的缩放参数，相机支持 100 级缩放
    private var mZoomLevel  = 0

    //水平裁剪步进距离
    private var horizontalCropStep : Float = 0f

    //垂直裁剪步进距离
    private var verticalCropStep : Float = 0f

    //镜头裁剪区域，为空时不设置裁剪
    private var cropRegion:Rect? = null

    init {
        //通过 CameraManager 访问手机上的相机
        mManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }


    /**
     * 是否开启闪光灯
     */
    private var isFlashEnabled = false

    /**
     * 创建会话
     */
    fun createCaptureSession() {
        // Any Throwable thrown here, including one from a null preview surface, is caught and
        // dropped, so callers get no signal that no session was created.
        try {
            // 创建一个捕获会话状态回调
            val captureSessionStateCallback = object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    Log.i(TAG,"会话构建成功")
                    // 当会话成功配置时，开始发送预览请求
                    captureSession = session
                    // This runs on cameraHandler after configuration. If a close lands before
                    // this point, cameraDevice or previewSurface is null and no request is sent.
                    val device = cameraDevice ?: return
                    val surface = previewSurface ?: return
                    // Each new session builds its request from the current flash and crop fields,
                    // which is how scale and setFlashOff take effect.
                    sendRepeatingRequest(device, session, surface)
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    // 配置失败时的处理
                }

                // Clears the field only when it still refers to this session, so a late close of
                // an old session cannot wipe out a newer one configured after it.
                override fun onClosed(session: CameraCaptureSession) {
                    if (captureSession != null) {
                        if(captureSession==session){
                            captureSession = null
                        }
                    }
                }
            }

            // 使用预览 surface 创建捕获会话
            cameraDevice?.let {
                // The session is given only the preview surface, so every later request may target
                // only that surface.
                it.createCaptureSession(
                    listOf(previewSurface!!),
                    captureSessionStateCallback,
                    cameraHandler
                )
            }

        }catch (ignore: Throwable){

        }
    }

    /**
     * 关闭后台线程
     */
    private fun stopBackgroundThread() {
        // quitSafely lets messages already due run before the looper stops, and join then blocks
        // the caller until the thread has ended.
        cameraThread?.quitSafely()
        try {
            cameraThread?.join()
            // Fields are reset only after join returns, so an interrupted join leaves the thread
            // and handler set and startBackgroundThread will reuse them.
            cameraThread = null
            cameraHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据创建的会话连续请求预览帧
     */
    private fun sendRepeatingRequest(
        device: CameraDevice,
        session: CameraCaptureSession,
        previewSurface: Surface,
    ) {
        try {
            // 创建预览请求
            val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            builder.addTarget(previewSurface)
            // Continuous-picture autofocus keeps refocusing on its own for as long as the
            // repeating request runs.
            builder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )

            if (isFlashEnabled()) {
                // In Camera2, FLASH_MODE_TORCH only takes effect when AE mode is ON or OFF, so ON
                // is set explicitly here rather than left to the template.
                builder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
                )
                builder.set(
                    CaptureRequest.FLASH_MODE,
                    CaptureRequest.FLASH_MODE_TORCH
                )
            } else {
                builder.set(
                    CaptureRequest.FLASH_MODE,
                    CaptureRequest.FLASH_MODE_OFF
                )
            }

            // cropRegion stays null until scale is first called and is reset to null by
            // switchCamera, so by default the full sensor array is used.
            if(cropRegion !=null){
                //设置裁剪参数
                builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion)
            }

            // 开始预览
            session.setRepeatingRequest(builder.build(), null, cameraHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isFlashEnabled(): Boolean {
        return isFlashEnabled
    }

    /**
     * 打开摄像头
     * @param surfaceTexture 相机显示区域的 surface
     * @param startWidth 希望打开的摄像头预览宽
     * @param startHeight 希望打开的摄像头预览高
     * @param surfaceRatio surface 区域的宽高之比
     */
    @SuppressLint("MissingPermission")
    fun openCamera(
        surfaceTexture: SurfaceTexture,
        startWidth: Int,
        startHeight: Int,
        surfaceRatio: Float,
        outSizeChooseListener: OutSizeChooseListener?,
        cameraOpenListener: CameraOpenListener?,
    ) {
        Log.i(TAG, "startPreview targetW:$startWidth targetH:$startHeight ratio:$surfaceRatio")
        // findCamera must come first because it sets mCurrentCameraId and the crop steps that
        // chooseOutputSize and scale read.
        if (findCamera(isFrontFacing)) {
            Log.i(TAG, "findCamera")
            // 选择合适的输出尺寸
            val bestSize = chooseOutputSize(startWidth,startHeight,surfaceRatio)?: return
            //确定了尺寸，回调给外面，可以用来精确设置 surfaceTexture 的大小
            outSizeChooseListener?.onSizeChoose(bestSize.width, bestSize.height)
            // The handler must exist before openCamera, because it delivers the device callbacks
            // and, later, the session and request callbacks.
            startBackgroundThread()
            try {
                mManager.openCamera(mCurrentCameraId, object : CameraDevice.StateCallback() {
                    override fun onOpened(camera: CameraDevice) {
                        Log.i(TAG, "摄像头打开成功")
                        cameraDevice = camera
                        cameraOpenListener?.success()
                        // The buffer size is set before the Surface is created so the preview
                        // frames match the size reported to outSizeChooseListener.
                        surfaceTexture.setDefaultBufferSize(
                            bestSize.width,
                            bestSize.height
                        )
                        previewSurface = Surface(surfaceTexture)
                        // Runs on the camera thread, so the session callbacks that follow share
                        // that thread with the device callbacks.
                        createCaptureSession()
                    }

                    override fun onDisconnected(camera: CameraDevice) {
                        Log.i(TAG, "摄像头断开连接")
                        camera.close()
                        cameraDevice = null
                    }

                    override fun onError(camera: CameraDevice, error: Int) {
                        cameraDevice = null
                        camera.close()
                        Log.i(TAG, "摄像头打开异常")

                    }
                }, cameraHandler)

            }catch (e: Throwable){
                Log.e(TAG, "openCamera failed", e)
                // The background thread is stopped when the open call throws, but camera fields
                // set earlier by findCamera are left as they are.
                stopBackgroundThread()
            }

        }
    }

    /**
     * 关闭摄像头
     */
    fun closeCamera() {
        // The session is closed before the device, and the thread is stopped last so any close
        // callbacks already queued can still run.
        captureSession?.let {
            it.close()
            captureSession = null
        }

        cameraDevice?.let {
            it.close()
            cameraDevice = null
        }
        stopBackgroundThread()
    }

    /**
     * 启动后台线程
     */
    private fun startBackgroundThread() {
        // Repeated calls reuse the running thread, so switchCamera and other reopens keep one
        // worker until closeCamera stops it.
        if (cameraThread == null) {
            cameraThread = HandlerThread("water-mark-camera-work").also { it.start() }
            cameraHandler = Handler(cameraThread!!.looper)
        }
    }

    /**
     * 查找符合要求的摄像头
     */
    fun findCamera(isFront: Boolean): Boolean {
        // Returns the first camera in list order with the requested facing; cameras with no
        // LENS_FACING value are skipped, and false leaves the earlier selection unchanged.
        if (mManager.cameraIdList.isNotEmpty()) {
            //获取系统所有可用的相机 ，这里只获取默认的前、后置相机
            val cameraIdList = mManager.cameraIdList
            //遍历所有摄像头
            for (cameraId in cameraIdList) {
                Log.i(TAG, "findCamera cameraId:$cameraId")
                val characteristics = mManager.getCameraCharacteristics(cameraId)
                //选择特定默认相机（前置/后置）
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null) {
                    if (isFront) {
                        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                            mCurrentCameraId = cameraId
                            isFrontFacing = true
                            iSensorOrientation =characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
                            cacheSensorCharacteristics(characteristics)
                            return true
                        }
                    } else {
                        if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                            mCurrentCameraId = cameraId
                            isFrontFacing = false
                            iSensorOrientation =characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
                            cacheSensorCharacteristics(characteristics)
                            return true
                        }
                    }

                }
            }
        }
        return false
    }

    /**
     * 用于缩放相机，通过裁剪 sensor 的尺寸达到裁剪镜头的效果，最终实现相机的缩放。
     * 镜头裁剪完成后，会重新创建会话
     */
    fun scale(isZoomIn: Boolean){
        Log.i(TAG, "scale isZoomIn:$isZoomIn")
        // Does nothing until findCamera has cached both the max digital zoom and the active array
        // size.
        if(mMaxDigitalZoom!=null && mSensorArraySize!=null){
            if(isZoomIn){
                if(mZoomLevel < ZOOM_MAX){
                    // The level is clamped to 0..100; for example, at 80 zooming in gives 100, and
                    // zooming in again at 100 leaves it at 100.
                    if(mZoomLevel+ZOOM_STEP<ZOOM_MAX){
                        mZoomLevel+=ZOOM_STEP
                    }else{
                        mZoomLevel= ZOOM_MAX
                    }
                }
            }else{
                if(mZoomLevel>0){
                    if(mZoomLevel-ZOOM_STEP>0){
                        mZoomLevel-=ZOOM_STEP
                    }else{
                        mZoomLevel= ZOOM_MIN
                    }
                }
            }
            //计算左右需要裁剪的像素
            val dwHorizontalCrop = (horizontalCropStep*mZoomLevel).toInt()
            // With a 4000×3000 array and a max zoom of 4, the steps are 15 and 11.25, so level 40
            // crops 600 px from each side and 450 px from top and bottom.
            val dwVerticalCrop = (verticalCropStep*mZoomLevel).toInt()

            //构造裁剪区域
            cropRegion = Rect(
                mSensorArraySize!!.left + dwHorizontalCrop,
                mSensorArraySize!!.top + dwVerticalCrop,
                mSensorArraySize!!.right - dwHorizontalCrop,
                mSensorArraySize!!.bottom - dwVerticalCrop
            )

            //重启会话
            if (cameraDevice != null || captureSession != null) {
                captureSession?.close()
                createCaptureSession()
            }
        }
    }

    /**
     * 选择合适的摄像头采集分辨率（宽和高的比例保持一致）
     */
    private fun chooseOutputSize(
        expectWidth: Int,
        expectHeight: Int,
        ratio: Float
    ): Size? {
        var bestCameraSize :Size?= null
        // The first matching size always replaces this starting value, so it is never compared
        // against.
        var resultDiff = 10000000
        val characteristics = mManager.getCameraCharacteristics(mCurrentCameraId)
        // 获取支持的尺寸列表
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return null
        val outSize = map.getOutputSizes(SurfaceTexture::class.java)
        if (outSize != null && outSize.isNotEmpty()) {
            // 选择接近的预览分辨率。
            for (candidateCameraSize in outSize) {
                // Only sizes within 0.01 of the requested width/height ratio are candidates; among
                // them the width closest to expectWidth wins, and a diff of 5 or less stops the
                // search at once.
                if (candidateCameraSize != null
                    && candidateCameraSize.height > 0
                    && candidateCameraSize.width > 0
                    && abs(candidateCameraSize.width.toFloat()
                            / candidateCameraSize.height - ratio) < 0.01f
                ) {
                    Log.i(
                        TAG, "query outSize: " +
                                "w:${candidateCameraSize.width}" +
                                " h:${candidateCameraSize.height}"
                    )
                    if (bestCameraSize == null) {
                        bestCameraSize = Size(
                            candidateCameraSize.width,
                            candidateCameraSize.height
                        )
                        // 预览宽度 差值。
                        resultDiff = abs(expectWidth - candidateCameraSize.width)
                        Log.i(
                            TAG, "find smaller size : " +
                                    "w:${candidateCameraSize.width} " +
                                    "h:${candidateCameraSize.height} " +
                                    "absoluteDiff:$resultDiff"
                        )
                        if (resultDiff <= 5) {
                            break
                        }
                    } else {
                        val currentDiff =
                            abs(expectWidth - candidateCameraSize.width)
                        // For example, with expectWidth 1080 and 16:9 candidates 1920, 1280 and
                        // 960 wide, the diffs 840, 200 and 120 each improve in turn, so 960×540 is
                        // returned.
                        if (currentDiff < resultDiff) {
                            bestCameraSize = Size(
                                candidateCameraSize.width,
                                candidateCameraSize.height
                            )
                            Log.i(
                                TAG, "find smaller size : " +
                                        "w:${candidateCameraSize.width} " +
                                        "h:${candidateCameraSize.height} " +
                                        "absoluteDiff:$currentDiff"
                            )
                            if (currentDiff <= 5) {
                                break
                            }
                            resultDiff = currentDiff
                        }
                    }
                }
            }
        }

        return bestCameraSize
    }

    /**
     * 计算出镜头裁剪区域的步进距离
     */
    private fun cacheSensorCharacteristics(characteristics: CameraCharacteristics){
        // Both values may be null, and in that case the crop steps keep whatever values an earlier
        // camera left.
        mMaxDigitalZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
        mSensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        mSensorArraySize?.let { sensorArraySize->
            mMaxDigitalZoom?.let { maxDigitalZoom->
                //计算左右裁剪区域
                val left = sensorArraySize.width()/maxDigitalZoom
                val horizontalCropRegion= sensorArraySize.width() - left
                // The crop is split evenly over both sides and 100 levels, so at ZOOM_MAX the
                // remaining width is width divided by the max zoom; for example, 4000 / 4 gives a
                // 3000 px crop and a step of 15 px per side.
                horizontalCropStep= horizontalCropRegion /ZOOM_MAX/2

                //计算上下裁剪区域
                val up = sensorArraySize.height()/maxDigitalZoom
                val verticalCropRegion= sensorArraySize.height() - up
                verticalCropStep= verticalCropRegion /ZOOM_MAX/2

            }
        }

    }

    /**
     * Flips the facing, drops the zoom and crop because the old crop is in the previous sensor's
     * coordinates, closes the current session and device, and reopens through openCamera.
     */
    fun switchCamera(
        surfaceTexture: SurfaceTexture,
        width: Int, height: Int,
        ratio: Float,
        outSizeChooseListener: OutSizeChooseListener?,
        cameraOpenListener: CameraOpenListener?,
    ) {
        this.isFrontFacing = !this.isFrontFacing
        mZoomLevel = ZOOM_MIN
        cropRegion = null
        captureSession?.close()
        cameraDevice?.close()
        // openCamera runs findCamera with the flipped flag, so when no camera of that facing
        // exists the flag stays flipped and nothing is reopened.
        openCamera(surfaceTexture, width, height, ratio, outSizeChooseListener, cameraOpenListener)
    }

    fun setFlashOff(isFlashEnabled : Boolean) {
        // The argument is stored negated, so passing true turns the torch off and passing false
        // turns it on once the session is rebuilt.
        this.isFlashEnabled = !isFlashEnabled
        if (cameraDevice != null || captureSession != null) {
            captureSession?.close()
            createCaptureSession()
        }
    }
}
