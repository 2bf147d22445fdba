/*
 * Gives a screen a share button: injectShareButton wires its click to doShare and reports a share
 * "show" event at once, while each click sends a matching "click" event. Both events carry
 * getStatisticsType as the position and getTabType as the picture id.
 */
package com.smart.scan.share

import android.view.View
import com.lib.service.data.WlbEvent
import app.service.ServiceLocator
import util.PermissionArrays

interface SharablePage {
    fun doShare()
    fun sendShareClickEvent() {
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click").withType("share").withPageName("button")
                .withPosition(getStatisticsType()).withPicId(getTabType())
                .build()
        )
    }
    fun getTabType(): String?
    fun getStatisticsType(): String?

    private fun reportShareShow() {
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("show").withType("share").withPageName("button")
                .withPosition(getStatisticsType()).withPicId(getTabType())
                .build()
        )
    }

    fun injectShareButton(shareButton: View?) {
        if (shareButton != null) {
            shareButton.setOnClickListener {
                // A blocked click does nothing: there is no share and no click event, though the
                // show event was already sent when the button was injected.
                if (PermissionArrays.isShareBlocked()) {
                    return@setOnClickListener
                }

                doShare()
                sendShareClickEvent()
            }
            reportShareShow()
        }
    }
}
