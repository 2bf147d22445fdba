/*
 * Wraps a scene-recognition response as OutputData whose items are Scene entries.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

@NotProguard
data class SceneRecognizeData(
    var tags: List<Scene>? = null
) : OutputData<Scene> {
    override fun optItemList(): List<Scene>? {
        return tags
    }
}
