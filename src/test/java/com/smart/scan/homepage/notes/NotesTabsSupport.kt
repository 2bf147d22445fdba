package com.smart.scan.homepage.notes

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppConfig
import app.util4.ClickGuard
import appcontext.AppContextHolder
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AppServer
import stubserver.apptest.StubBackend
import java.time.Duration

/** What the tab tests share: the services, the scan database, a host for one tab, waiting and tapping. */
object NotesTabsSupport {

    fun setUp(ticket: String = ""): AppServer {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        AppConfig.setContext(app)
        val server = StubBackend.setUp(app)
        StubBackend.ticket = ticket
        ScanDataManager.getInstance().init(app)
        // ClickGuard keeps the last tap time in a static, while each test's clock starts over
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        return server
    }

    private var sid = 0L

    fun record(title: String, type: String, group: String, res: String? = null) = ScanResultBean().apply {
        sid = ++NotesTabsSupport.sid; this.title = title; this.type = type; groupType = type; groupName = group
        progress = 3; time = System.currentTimeMillis(); resFilePath = res
        ScanDataManager.getInstance().insertScanResult(this)
    }

    fun <T : Fragment> host(fragment: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /** Lets background work finish and the main thread run what it posted, until [done] holds. */
    fun settle(done: () -> Boolean) {
        repeat(250) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not reached")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap after the fast-click guard's interval. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    fun row(list: RecyclerView, position: Int, id: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }
}
