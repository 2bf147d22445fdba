/*
 * Fetches tutorial data remotely, caches a non-null result through TutorialInfoStore, then hands
 * its categories to the view.
 */
package com.smart.scan.homepage.tutorial

import com.lib.remote.RequestCallback
import com.smart.scan.api.fetchTutorialInfo
import com.smart.scan.homepage.tutorial.data.TutorialInfoData

class TutorialPresenter(val tutorialView: ITutorialView) {
    fun loadTutorials() {
        fetchTutorialInfo(object : RequestCallback<TutorialInfoData?> {
            override fun onCompleted() {}
            override fun onSuccess(result: TutorialInfoData?) {
                // A null result or a failure leaves both the cache and the view untouched.
                result?.let {
                    TutorialInfoStore.saveInfo(it)
                    tutorialView.refreshList(it.cates)
                }
            }

            override fun onFail(code: Int, msg: String?) {}
        })
    }
}
