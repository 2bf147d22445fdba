/*
 * Handles the question-camera screen. It keeps the scan record that comes back from the scan flow,
 * rewrites that record's file list, sends album picks to the crop screen, and tags feature and
 * record beans with a correction kind before navigating. The one shared field, scanResult, is
 * filled by handleActivityResult for request 1000. toCorrection, updateFilePaths and
 * gotoCorrection then read it, so they rely on that result having arrived first.
 */
package com.lib.aitutor.ui.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.listener.pickImage
import app.scan.result.FilePathJoiner
import app.scan.result.deleteRecordWithFiles
import com.lib.aitutor.ui.activity.CompositionCorrectActivity
import com.lib.aitutor.ui.activity.HomeworkCropActivity
import com.lib.aitutor.ui.activity.QuestionCameraActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.permisson.PermissionUtil
import com.lib.main_service.IMainService
import com.smart.scan.dao.ScanResultBean
import app.util.StringUtils2
import config.BuildConfig

class QuestionCameraViewModel : BaseViewModel() {
    /**
     * Current scan record. It is replaced on each request-1000 result and cleared to null when
     * updateFilePaths gets an empty list.
     */
    private var scanResult: ScanResultBean? = null

    fun getCurrentScanResult(): ScanResultBean? = scanResult

    /**
     * 作业批改类型：
     * 3作业批改
     * 4 作文批改
     * 5 口算批改
     * 页面跳转前设置
     */
     fun setCorrectionType(bean: FeatureEntryData?, type: Int): FeatureEntryData? {
       // The bean is changed in place and the same instance is returned. A null bean gives null,
       // and any type other than 3, 4 or 5 leaves the bean unchanged. For example, type 4 sets
       // type and groupType to WRITING_CORRECTION and statisticsType to writing_correction.
       return bean?.apply {
          when (type) {
              3-> {
                  this.type = "HOMEWORK_CORRECTION"
                  this.groupType = "HOMEWORK_CORRECTION"
                  this.groupName = "作业批改"
                  this.featureName = "作业批改"
                  this.statisticsType = ("HOMEWORK_CORRECTION").lowercase()
              }
              4-> {
                  this.type = "WRITING_CORRECTION"
                  this.groupType = "WRITING_CORRECTION"
                  this.groupName = "作文批改"
                  this.featureName = "作文批改"
                  this.statisticsType = ("WRITING_CORRECTION").lowercase()
              }
              5-> {
                  this.type = "ARITHMETIC_CORRECTION"
                  this.groupType = "ARITHMETIC_CORRECTION"
                  this.groupName = "口算批改"
                  this.featureName = "口算批改"
                  this.statisticsType = ("ARITHMETIC_CORRECTION").lowercase()
              }
          }
      }
    }

    fun toCorrection(act: QuestionCameraActivity, subject: String?, questionType: String?,
                     tabType: String?) {
        // The lambda is the continuation handed to checkVipAndGo. It opens the composition screen
        // with the current scan record, which must be non-null when it runs, and then closes this
        // screen.
        IMainService.getService().checkVipAndGo(subject, questionType, "", tabType,
            {
                CompositionCorrectActivity.start(act, scanResult!!, tabType)
                act.finishSafely()
            })
    }

    fun updateFilePaths(list: ArrayList<String>) {
        // Does nothing until a scan record exists.
        if (scanResult == null) {
            return
        }
        // An empty list clears the record's files and drops the in-memory record.
        if (list.isEmpty()) {
            FilePathJoiner.clearFiles(scanResult!!)
            scanResult = null
        } else {
            val joinedPath = FilePathJoiner.joinPaths(list)
            // Updates the record only when the joined paths differ from the stored filePath, so an
            // unchanged list causes no write.
            if (!TextUtils.equals(joinedPath, scanResult!!.filePath)) {
                scanResult!!.filePath = joinedPath
                FilePathJoiner.updateRecord(scanResult!!)
            }
        }
    }

    fun toAlbum(activity: FragmentActivity) {
        // The picker opens only when permission is granted; a denial does nothing.
        PermissionUtil.requestStoragePermission(activity) {
            if (it) {
                pickImage(activity)
            }
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?,
                             infoData: FeatureEntryData?, activity: QuestionCameraActivity,
                             type: Int) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1000 -> {
                // Restores the scan record only when the "extra_bean" extra is present. Otherwise
                // the previous record stays in place.
                data?.takeIf { it.hasExtra("extra_bean") }?.let { i ->
                    scanResult = i.getParcelableExtra("extra_bean")
                    scanResult?.let { activity.showScanImage(it) }
                }
                // Type 6 returns the file path to the caller. The path is read before the record
                // and its files are deleted, then the screen finishes.
                if (type == 6) {
                    val intent = Intent()
                    intent.putExtra("imagePath", scanResult?.filePath)
                    activity.setResult(Activity.RESULT_OK, intent)
                    deleteRecordWithFiles(scanResult, true)
                    activity.finishSafely()
                }
            }
            1 -> {
                try {
                    // Request 1 is an album pick. The returned content URI is opened as a stream
                    // and decoded to a bitmap, and nothing happens if decoding yields null.
                    val imagePath = data?.data.toString()
                    if (!StringUtils2.isEmpty(imagePath)) {
                        val bitmap = BitmapFactory.decodeStream(
                            activity.contentResolver.openInputStream(Uri.parse(imagePath)))
                        if (bitmap != null) {
                            gotoCorrection(activity, bitmap, infoData, false, type)
                        }
                    }
                } catch (th: Throwable) {
                    // Any failure here is swallowed and printed only in debug builds.
                    if (BuildConfig.DEBUG) {
                        th.printStackTrace()
                    }
                }
            }
        }
    }

    fun gotoCorrection(activity: FragmentActivity,
                               map: Bitmap,
                               infoData: FeatureEntryData?,
                               needResult: Boolean,
                               type: Int) {
        // Types 4 and 6 start the crop screen for a result and keep this screen open. Every other
        // type starts it and finishes this screen. Both beans are retagged first, so type 6 passes
        // them unchanged because it has no branch.
        if (needResultType(type)) {
            HomeworkCropActivity.launchForResult(activity,
                map,
                setCorrectionType(infoData, type),
                needResult,
                setCorrectionType(scanResult, type))
        } else {
            HomeworkCropActivity.launch(activity,
                map,
                setCorrectionType(infoData, type),
                needResult,
                setCorrectionType(scanResult, type))
            activity.finish()
        }
    }

    fun setCorrectionType(bean: ScanResultBean?, type: Int): ScanResultBean? {
        // Same mapping as the FeatureEntryData overload, with funcName and title also set to the
        // label.
        return bean?.apply {
            when (type) {
                3-> {
                    this.type = "HOMEWORK_CORRECTION"
                    this.groupType = "HOMEWORK_CORRECTION"
                    this.groupName = "作业批改"
                    this.funcName = "作业批改"
                    this.title = "作业批改"
                    this.statisticsType = ("HOMEWORK_CORRECTION").lowercase()
                }
                4-> {
                    this.type = "WRITING_CORRECTION"
                    this.groupType = "WRITING_CORRECTION"
                    this.groupName = "作文批改"
                    this.funcName = "作文批改"
                    this.title = "作文批改"
                    this.statisticsType = ("WRITING_CORRECTION").lowercase()
                }
                5-> {
                    this.type = "ARITHMETIC_CORRECTION"
                    this.groupType = "ARITHMETIC_CORRECTION"
                    this.groupName = "口算批改"
                    this.funcName = "口算批改"
                    this.title = "口算批改"
                    this.statisticsType = ("ARITHMETIC_CORRECTION").lowercase()
                }
            }
        }
    }

    fun needResultType(type: Int): Boolean {
        // For example, 4 gives true, and 3 or 5 gives false.
        return type == 4 || type == 6
    }
}
