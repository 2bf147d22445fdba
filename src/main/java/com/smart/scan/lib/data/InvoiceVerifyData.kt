/*
 * Carries an invoice check outcome: a success flag, a reason text and an array of key and value
 * entries. optItemList copies that array into a new list and returns null when the array is unset.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.lib.base.annotation.NotProguard

/**
 * 1. 发票验证结果数据
 * 2. 支持混淆处理
 */
@NotProguard
class InvoiceVerifyData: OutputData<InvoiceInfo> {

    var invoiceInfo: Array<InvoiceInfo>? = null

    var result: Boolean = false

    var reason: String? = null

    /**
     * 获取返回结果信息
     */
    override fun optResult(): String? {
        return super.optResult()
    }

    /**
     * 获取单个数据
     */
    override fun optSingleItem(): InvoiceInfo? {
        return super.optSingleItem()
    }

    /**
     * 获取列表数据
     */
    override fun optItemList(): List<InvoiceInfo>? {
        return invoiceInfo?.toList()
    }

    /**
     * 获取参考图像
     */
    override fun optBitmap(): Bitmap? {
        return super.optBitmap()
    }
}
