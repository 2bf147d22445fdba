/*
 * Top-level shortcuts that forward to one shared ImageChecker, which has no fields, so no state
 * carries between calls.
 */
package app.poster

import android.util.Size
import com.lib.bizcommon.bean.RespWrapper

fun checkDimensions(imgWidth: Int, imgHeight: Int, type: String?): RespWrapper<String> = checker.checkDimensions(imgWidth, imgHeight, type)

fun checkImagePath(imgPath: String?, type: String?): RespWrapper<String> = checker.checkImagePath(imgPath, type)

fun checkSize(imgSize: Size?, type: String?): RespWrapper<String> = checker.checkSize(imgSize, type)

val checker = ImageChecker()
