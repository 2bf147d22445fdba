package com.smart.scan.homepage.notes

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog
import com.smart.scan.HostSupport
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesFragment
import com.smart.scan.ui.activity.transfer.TransferActivity
import com.smart.scan.widget.HomeBottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** From the launcher: a shortcut to the wrong-notes tab, and the document tab's folders after a folder was opened and left. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotesFromLauncherTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun snap(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/jobs-14b").apply { mkdirs() }.resolve("$name.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** The folder names the list draws, as laid out on screen. */
    private fun drawnFolders(list: RecyclerView): List<String> {
        idle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun wrongNotesShortcutAndDocumentFoldersAfterGoingBack() {
        HostSupport.dropLooperGuard()
        HostSupport.standInServer()
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        idle()
        (flash.supportFragmentManager.findFragmentByTag("PmsPrivacyDialog") as AbstractPmsDialog).positiveButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(flash).nextStartedActivity.component?.className)

        // a shortcut to the wrong notes goes through the transfer page to the main page
        val app = RuntimeEnvironment.getApplication()
        val transfer = Robolectric.buildActivity(TransferActivity::class.java,
            Intent(app, TransferActivity::class.java).putExtra("key_cmd", "wrongnotes")).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(transfer).nextStartedActivity).setup().get()
        idle()
        assertEquals("wrongnotes", main.currentTab)
        assertTrue(main.tabList.first { it.key == "wrongnotes" }.fragment is WrongNotesFragment)
        snap(main.window.decorView, "wrong-notes-tab")

        NotesTabsSupport.record("作文", "TEXT", "文字识别")
        NotesTabsSupport.record("合同", "PDF", "图片转PDF")
        main.findViewById<HomeBottomView>(R.id.tab_layout).clickItem(1)
        idle()
        val tab = main.tabList.first { it.key == "document" }.fragment as DocumentFragment
        NotesTabsSupport.settle { tab.binding.rvGroup.adapter!!.itemCount == 2 }
        assertEquals(listOf("文字识别", "图片转PDF").sorted(), drawnFolders(tab.binding.rvGroup).sorted())

        // open a folder, go back, and a record made meanwhile shows as its own folder
        NotesTabsSupport.tap(tab.binding.rvGroup.getChildAt(0))
        NotesTabsSupport.settle { tab.binding.rvDocument.visibility == View.VISIBLE }
        NotesTabsSupport.record("试卷", "PAPER", "重组试卷")
        assertTrue(tab.onBackPressed())
        NotesTabsSupport.settle { tab.binding.rvGroup.visibility == View.VISIBLE && tab.groupAdapter.itemCount == 3 }
        assertEquals(listOf("文字识别", "图片转PDF", "重组试卷").sorted(), drawnFolders(tab.binding.rvGroup).sorted())
        snap(main.window.decorView, "document-tab")
    }
}
