/*
 * Helpers shared by the notes tab tests. setUp prepares the scan services and the client's ticket;
 * record inserts a finished scan into the local database; host shows a fragment in a bare
 * activity; row lays a list out and returns a view inside one bound row.
 */
package com.smart.scan.homepage.notes

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.HostSupport
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.AppServer
import stubserver.apptest.StubBackend

/** What the tab tests share: the services, the scan database, a host for one tab, a row of a list. */
object NotesTabsSupport {

    /**
     * Returns the server so tests can add users to it.
     */
    fun setUp(ticket: String = ""): AppServer {
        val server = StubBackend.setUpScans(RuntimeEnvironment.getApplication())
        StubBackend.ticket = ticket
        return server
    }

    /**
     * One counter for every record call in the process and never reset, so each record gets a
     * distinct sid, starting at 1.
     */
    private var sid = 0L

    fun record(title: String, type: String, group: String, res: String? = null) = ScanResultBean().apply {
        // All fields are set before insertScanResult below, so the stored row carries them;
        // groupType mirrors type and groupName names the folder.
        sid = ++NotesTabsSupport.sid; this.title = title; this.type = type; groupType = type; groupName = group
        progress = 3; time = System.currentTimeMillis(); resFilePath = res
        ScanDataManager.getInstance().insertScanResult(this)
    }

    fun <T : Fragment> host(fragment: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        HostSupport.idle()
        return fragment
    }

    /**
     * A 1080 by 1920 layout binds only the first screen's rows; for an unbound position
     * findViewHolderForAdapterPosition returns null and the !! throws.
     */
    fun row(list: RecyclerView, position: Int, id: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }
}
