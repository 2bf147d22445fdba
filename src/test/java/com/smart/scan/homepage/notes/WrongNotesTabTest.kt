/*
 * Covers the wrong-notes tab. Notes are made with WrongNoteManager, the tab is hosted through
 * NotesTabsSupport, and each test waits on the adapter's size before acting, because loading ends
 * later than hosting. A paper is built by pressing generate, then select all, then confirm, which
 * starts GeneratePaperActivity with the selected image paths. Other tests cover filters through
 * WrongNotesViewModel directly and editing one note in AnswerAnalysisActivity.
 */
package com.smart.scan.homepage.notes

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.press
import com.smart.scan.R
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.homepage.notes.NotesTabsSupport.record
import com.smart.scan.homepage.notes.NotesTabsSupport.row
import com.smart.scan.homepage.wrongnotes.ui.AnswerAnalysisActivity
import com.smart.scan.homepage.wrongnotes.ui.GeneratePaperActivity
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesFragment
import com.smart.scan.homepage.wrongnotes.vm.WrongNotesViewModel
import com.smart.scan.dao.WrongNoteBean
import wrongnote.WrongNoteManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Wrong-notes tab: the list, the level and subject filters, a paper from the selected notes, and editing one note. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WrongNotesTabTest {

    /**
     * Creates a WRONG_QUESTION record that carries the image path, then turns it into a wrong note
     * with the given subject and level.
     */
    private fun note(subject: String, level: Int, image: String) =
        WrongNoteManager.createWrongNote(record("错题", "WRONG_QUESTION", "错题", image), subject, level)

    /** Opens the level filter and picks its fourth row, 不懂. */
    private fun pickLevelThree(root: View) {
        press(root.findViewById(R.id.ll_level_filter))
        // The level choices are shown in a popup window, so the list is taken from the
        // application's latest popup.
        val levels = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_list)
        press(row(levels, 3, R.id.vg_item_root))
    }

    @Test
    fun filterByLevelThenBuildAPaperFromTheSelection() {
        NotesTabsSupport.setUp()
        note("数学", 1, "/data/q1.jpg")
        note("英语", 3, "/data/q2.jpg")
        note("数学", 3, "/data/q3.jpg")
        val tab = NotesTabsSupport.host(WrongNotesFragment())
        val root = tab.requireView()
        await { tab.mAdapter.data.size == 3 }

        pickLevelThree(root)
        // Two of the three notes have level 3, so two remain after filtering.
        await { tab.mAdapter.data.size == 2 }
        assertEquals("不懂", root.findViewById<TextView>(R.id.tv_level_filter_text).text.toString())

        press(root.findViewById(R.id.tv_generate_paper))
        press(root.findViewById(R.id.tv_select_all))
        // The confirm label carries the selected count, 2 here.
        assertEquals("确认并生成（2）", root.findViewById<TextView>(R.id.tv_confirm_generate).text.toString())
        press(root.findViewById(R.id.tv_confirm_generate))
        val paper = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GeneratePaperActivity::class.java.name, paper.component!!.className)
        // The paths are compared as a set, so their order does not matter.
        assertEquals(setOf("/data/q2.jpg", "/data/q3.jpg"),
            paper.getStringArrayListExtra(GeneratePaperActivity.KEY_IMAGE_PATHS)!!.toSet())
    }

    @Test
    fun aFilterChangeDropsTheSelectionOfNotesNoLongerListed() {
        NotesTabsSupport.setUp()
        note("数学", 1, "/data/s1.jpg")
        note("英语", 3, "/data/s2.jpg")
        val tab = NotesTabsSupport.host(WrongNotesFragment())
        val root = tab.requireView()
        await { tab.mAdapter.data.size == 2 }
        press(root.findViewById(R.id.tv_generate_paper))
        // Both notes are selected before the filter changes.
        press(root.findViewById(R.id.tv_select_all))
        pickLevelThree(root)
        await { tab.mAdapter.data.size == 1 }
        // The level-1 note is filtered out and its selection is dropped, so the count goes from 2
        // to 1.
        assertEquals("确认并生成（1）", root.findViewById<TextView>(R.id.tv_confirm_generate).text.toString())
        press(root.findViewById(R.id.tv_confirm_generate))
        assertEquals(listOf("/data/s2.jpg"), shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            .getStringArrayListExtra(GeneratePaperActivity.KEY_IMAGE_PATHS))
    }

    @Test
    fun aPaperTakesAtMostTwentyNotes() {
        NotesTabsSupport.setUp()
        // Twenty-one notes is one more than the limit the toast names.
        repeat(21) { note("语文", 2, "/data/p$it.jpg") }
        val tab = NotesTabsSupport.host(WrongNotesFragment())
        val root = tab.requireView()
        await { tab.mAdapter.data.size == 21 }
        press(root.findViewById(R.id.tv_generate_paper))
        press(root.findViewById(R.id.tv_select_all))
        press(root.findViewById(R.id.tv_confirm_generate))
        assertEquals("最多只能选择20道错题", ShadowToast.getTextOfLatestToast())
        // Going over the limit shows the toast and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun levelAndSubjectFiltersCombineAndEmptyMeansAll() {
        NotesTabsSupport.setUp()
        note("数学", 1, "/data/a.jpg")
        note("英语", 3, "/data/b.jpg")
        note("数学", 3, "/data/c.jpg")
        val model = WrongNotesViewModel()
        val seen = mutableListOf<List<WrongNoteBean>>()
        // observeForever is used because there is no lifecycle owner. Each emission is recorded,
        // and the first comes from loadAllWrongNotes.
        model.observeWrongNotes().observeForever { seen.add(it) }
        model.loadAllWrongNotes()
        await { seen.size == 1 }
        // Applies a filter, waits for a new emission, and returns each note as subject plus level,
        // such as 数学3.
        fun shown(level: Int, subject: String): Set<String> {
            val before = seen.size
            model.filterWrongNotes(level, subject)
            await { seen.size > before }
            return seen.last().map { it.subject + it.level }.toSet()
        }
        assertEquals(setOf("数学3"), shown(3, "数学"))
        // A level of 0 or an empty subject means that field is not filtered, so (0, "") returns
        // all three notes.
        assertEquals(setOf("英语3", "数学3"), shown(3, ""))
        assertEquals(setOf("数学1", "数学3"), shown(0, "数学"))
        assertEquals(setOf("数学1", "英语3", "数学3"), shown(0, ""))
    }

    @Test
    fun aTappedNoteOpensItsAnalysisAndSavesTheEdit() {
        NotesTabsSupport.setUp()
        note("物理", 1, "/data/q4.jpg")
        val tab = NotesTabsSupport.host(WrongNotesFragment())
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_list)
        await { tab.mAdapter.data.size == 1 }
        // Tapping the row's content area opens the analysis screen with an intent.
        press(row(list, 0, R.id.cl_content))
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        // The screen is built from the intent the tap started, so it gets the note's extras.
        val screen = Robolectric.buildActivity(AnswerAnalysisActivity::class.java, open).setup().get()
        // Choosing this level stores level 3, as the assertion below shows.
        press(screen.findViewById(R.id.v_level_missed))
        screen.findViewById<EditText>(R.id.et_remark).setText("再练一遍")
        press(screen.findViewById(R.id.tv_save))
        // single() also checks that saving edited the note and did not add another one.
        val stored = ScanDataManager.getInstance().listAllWrongNotes().single()
        assertEquals(3, stored.level)
        assertEquals("再练一遍", stored.remark)
    }
}
