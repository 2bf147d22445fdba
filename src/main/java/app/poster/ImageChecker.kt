/*
 * Validates image width and height against per-type pixel limits and returns the result in a
 * RespWrapper, with code 200 for pass and -1 for fail. checkImagePath reads the size from a file
 * and passes it to checkSize, which unpacks it for checkDimensions.
 */
package app.poster

import android.util.Size
import app.util4.BitmapUtils
import com.lib.bizcommon.bean.RespWrapper

class ImageChecker {

    /**
     * The lower bound is inclusive and the upper bound exclusive, so a 10000-pixel side fails the
     * 20 to 10000 rule.
     */
    fun isSizeInRange(w: Int, h: Int, limitMin: Int, limitMax: Int): Boolean {
        return limitMin <= w && w < limitMax && limitMin <= h && h < limitMax
    }

    fun checkDimensions(imgWidth: Int, imgHeight: Int, type: String?): RespWrapper<String> {
        val resp = RespWrapper<String>()
        // Non-positive sizes are rejected before the type lookup, so this check applies to every
        // type.
        if (imgWidth <= 0 || imgHeight <= 0) {
            resp.code = -1
            resp.msg = "非法的图片尺寸"
            return resp
        }
        val ruleStr: Pair<Int, Int> = when (type) {
            "IMAGE_WATERMARK",
            "HANDWRITE",
            "IMAGE_WATERMARK_SMART",
            "PDF",
            "FILE",
            "WORD",
            "INVOICE_VERIFY" -> 20 to 10000

            "TRANS" -> 30 to 4096

            "RECOG",
            "RECOG_ANIMAL_REAL",
            "RECOG_CURRENCY",
            "RECOG_FRUIT",
            "RECOG_SCENE",
            "RECOG_PLANT_REAL",
            "RECOG_LANDMARK",
            "RECOG_FOOD",
            "RECOG_LOGO",
            "RECOG_WINE" -> 15 to 4096

            else -> -1 to -1
        }
        if (ruleStr.first > 0 && ruleStr.second > 0 && !isSizeInRange(imgWidth, imgHeight, ruleStr.first, ruleStr.second)) {
            resp.code = -1
            resp.msg = "图片的宽高像素必须在 ${ruleStr.first}~${ruleStr.second} 之间"
        } else {
            resp.code = 200
            resp.msg = ""
        }
        return resp
    }

    fun checkImagePath(imgPath: String?, type: String?): RespWrapper<String> {
        if (imgPath.isNullOrEmpty()) {
            return RespWrapper(-1, "无效的图片，请重新选择")
        }
        return checkSize(BitmapUtils.getImageSize(imgPath), type)
    }

    fun checkSize(imgSize: Size?, type: String?): RespWrapper<String> {
        if (imgSize == null) {
            // Returns the no-argument RespWrapper without running checkDimensions.
            return RespWrapper<String>()
        }
        val imgWidth = imgSize.width
        val imgHeight = imgSize.height
        return checkDimensions(imgWidth, imgHeight, type)
    }
}
