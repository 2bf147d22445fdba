/*
 * Launches the full app through HostSupport, then reaches the wrong-notes tab through the transfer
 * page with a command extra. It then moves to the document tab and checks the drawn folder names
 * before and after one folder is opened and left. drawnFolders reads tv_name from each laid-out
 * child, so only rows on screen are compared. Both lists are sorted because folder order is not
 * under test.
 */
package com.smart.scan.homepage.notes

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.HostSupport
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesFragment
import com.smart.scan.ui.activity.transfer.TransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the launcher: a shortcut to the wrong-notes tab, and the document tab's folders after a folder was opened and left. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotesFromLauncherTest {

    /** The folder names the list draws, as laid out on screen. */
    private fun drawnFolders(list: RecyclerView): List<String> {
        // Idles 300 ms first so pending list updates are laid out before the names are read.
        HostSupport.idle(300)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun wrongNotesShortcutAndDocumentFoldersAfterGoingBack() {
        HostSupport.standInServer()
        HostSupport.launch()

        // a shortcut to the wrong notes goes through the transfer page to the main page
        val app = RuntimeEnvironment.getApplication()
        // key_cmd "wrongnotes" is the extra that routes the transfer page to the main page's
        // wrong-notes tab.
        val transfer = Robolectric.buildActivity(TransferActivity::class.java,
            Intent(app, TransferActivity::class.java).putExtra("key_cmd", "wrongnotes")).setup().get()
        val main = HostSupport.follow(MainActivity::class.java)
        assertTrue(transfer.isFinishing)
        assertEquals("wrongnotes", main.currentTab)
        assertTrue(main.tabList.first { it.key == "wrongnotes" }.fragment is WrongNotesFragment)
        HostSupport.png(main, "notes/wrong-notes-tab")

        NotesTabsSupport.record("作文", "TEXT", "文字识别")
        NotesTabsSupport.record("合同", "PDF", "图片转PDF")
        // Tab 1 is the one whose entry is keyed "document" below.
        HostSupport.tab(main, 1)
        val tab = main.tabList.first { it.key == "document" }.fragment as DocumentFragment
        HostSupport.await { tab.binding.rvGroup.adapter!!.itemCount == 2 }
        assertEquals(listOf("文字识别", "图片转PDF").sorted(), drawnFolders(tab.binding.rvGroup).sorted())

        // open a folder, go back, and a record made meanwhile shows as its own folder
        HostSupport.tap(tab.binding.rvGroup.getChildAt(0))
        HostSupport.await { tab.binding.rvDocument.visibility == View.VISIBLE }
        // Added while the folder list is hidden, so only leaving the folder shows whether the list
        // reloads.
        NotesTabsSupport.record("试卷", "PAPER", "重组试卷")
        // True here means the fragment handled back itself by closing the folder rather than
        // leaving the activity.
        assertTrue(tab.onBackPressed())
        // Three folders, because the PAPER record brings its own group.
        HostSupport.await { tab.binding.rvGroup.visibility == View.VISIBLE && tab.groupAdapter.itemCount == 3 }
        assertEquals(listOf("文字识别", "图片转PDF", "重组试卷").sorted(), drawnFolders(tab.binding.rvGroup).sorted())
        HostSupport.png(main, "notes/document-tab")
    }
}
