/*
 * Stores the tutorial category data in preferences and reads it back, so the tutorial screen has
 * content before any network result arrives.
 */
package com.smart.scan.homepage.tutorial

import app.util4.PreferenceStore
import com.smart.scan.homepage.home.model.DefaultData
import com.smart.scan.homepage.tutorial.data.TutorialInfoData

class TutorialInfoStore {
    companion object {
        // Falls back to the bundled default data when nothing has been cached yet
        @JvmStatic
        fun getInfo(): TutorialInfoData? {
            return PreferenceStore.get(
                "tutorial",
                "key_tutorial_info",
                TutorialInfoData::class.java
            ) ?: DefaultData.instance.getLocalTutorialInfo()
        }

        @JvmStatic
        fun saveInfo(infoData: TutorialInfoData) {
            // Overwrites any earlier entry; getInfo reads the same namespace and key, so both
            // strings must be changed together.
            PreferenceStore.put("tutorial", "key_tutorial_info", infoData)
        }
    }
}
