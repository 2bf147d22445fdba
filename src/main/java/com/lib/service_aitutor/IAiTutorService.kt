/*
 * AI tutor contract that is found through ServiceLocator under a fixed route string.
 */
package com.lib.service_aitutor

import androidx.fragment.app.FragmentActivity
import com.lib.service.services.IBaseService
import com.smart.scan.dao.ScanResultBean
import app.service.ServiceLocator

interface IAiTutorService : IBaseService {

    val streamingApis: Array<String>

    /**
     * Returns false for every type, including null, unless an implementation overrides it.
     */
    fun isHomeworkType(type: String?): Boolean {
        return false
    }

    /**
     * 跳转作业结果页参数
     */
    fun toHomeworkResult(
        activity: FragmentActivity,
        data: ScanResultBean,
        viewName: String,
    )

    companion object {
        // The nullable cast gives null when the locator returns null. A non-null object of another
        // type still throws ClassCastException.
        @JvmStatic
        fun opt(): IAiTutorService? {
            return ServiceLocator.getService("/aitutor/service") as IAiTutorService?
        }

        // Same result as opt; both are static for Java callers.
        @JvmStatic
        fun getInstance(): IAiTutorService? = opt()
    }
}
