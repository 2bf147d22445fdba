/*
 * Wraps the list of recognised Currency items as OutputData, and the list may be null.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

/**
 * describe: 货币识别结果
 */
@NotProguard
data class CurrencyRecognizeData(
        var currencies: List<Currency>? = null
) : OutputData<Currency> {

    override fun optItemList(): List<Currency>? = currencies
}
