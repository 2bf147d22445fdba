/*
 * Covers the user tab's invite-code dialog and the settings screen, each with its own ticket set
 * through NotesTabsSupport.setUp. The invite tests open the dialog from rl_invite_code and read it
 * with ShadowDialog; the settings test builds SettingActivity directly and clicks its title view.
 */
package com.smart.scan.homepage.notes

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.press
import com.smart.scan.R
import com.smart.scan.homepage.test.TestHelperActivity
import com.smart.scan.homepage.user.ui.activity.SettingActivity
import com.smart.scan.homepage.user.ui.fragment.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Mine tab: binding an invite code (a blank one is refused), and the settings screen's hidden debug entry and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MineTabTest {

    @Test
    fun anInviteCodeTypedInTheDialogBindsOnTheServer() {
        // The invitee is the client's ticket, while the inviter exists only on the server, so a
        // successful bind records the invitee under the inviter.
        val server = NotesTabsSupport.setUp(ticket = "t-invitee")
        val inviter = server.user("t-inviter")
        val tab = NotesTabsSupport.host(UserFragment())
        val row = tab.requireView().findViewById<View>(R.id.rl_invite_code)

        press(row)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_invite_code).setText(inviter.inviteCode)
        press(dialog.findViewById(R.id.tv_complete))
        // Waiting for the dialog to close lets the bind call finish before server state is read.
        await { !dialog.isShowing }
        assertEquals(listOf("t-invitee"), inviter.invitees)
        // After a bind the invite row is hidden.
        assertEquals(View.GONE, row.visibility)
    }

    @Test
    fun aBlankInviteCodeIsRefusedAndTheDialogStaysOpen() {
        NotesTabsSupport.setUp(ticket = "t-self")
        val tab = NotesTabsSupport.host(UserFragment())
        press(tab.requireView().findViewById(R.id.rl_invite_code))
        val dialog = ShadowDialog.getLatestDialog()

        // With nothing typed, the refusal is a toast, and the loading view stays hidden, so no
        // request is shown as pending.
        press(dialog.findViewById(R.id.tv_complete))
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.fl_loading).visibility)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun tenQuickTitleTapsOpenTheTestHelperAndLogoutCloses() {
        NotesTabsSupport.setUp(ticket = "t-setting")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.binding.llLoginOut.visibility)
        // the ten-tap window is two seconds of uptime: past it, the unused (zero) tap slots count as old
        await { SystemClock.uptimeMillis() > 2000 }
        // Drops starts recorded while the screen was built, so the reads below see only what the
        // taps start.
        app.clearNextStartedActivities()

        // Nine taps are one short of the count, so nothing starts until the tenth.
        repeat(9) { screen.binding.titleBar.titleView.performClick() }
        assertNull(app.nextStartedActivity)
        screen.binding.titleBar.titleView.performClick()
        assertEquals(TestHelperActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // The logout row was visible because a ticket was set; tapping it finishes the screen.
        press(screen.binding.llLoginOut)
        assertTrue(screen.isFinishing)
    }
}
