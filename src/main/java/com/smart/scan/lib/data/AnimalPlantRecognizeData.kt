/*
 * Wraps the animal and plant items as output data. optItemList returns the held list itself, which
 * may be null.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

/**
 * 动植物识别结果列表
 *
 */
@NotProguard
data class AnimalPlantRecognizeData(var tags: MutableList<AnimalPlant>? = null) :
    OutputData<AnimalPlant> {
    override fun optItemList(): MutableList<AnimalPlant>? {
        return tags
    }

}
