package com.smart.scan.homepage.notes

import android.view.View
import com.smart.scan.R
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.notes.NotesTabsSupport.record
import com.smart.scan.homepage.notes.NotesTabsSupport.row
import com.smart.scan.homepage.notes.NotesTabsSupport.settle
import com.smart.scan.homepage.notes.NotesTabsSupport.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Document tab: the folders of the local scan records, one folder's list, search and multi-select delete. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DocumentTabTest {

    @Test
    fun foldersSearchAndMultiSelectDelete() {
        NotesTabsSupport.setUp()
        val math = record("Math Test", "TEXT", "文字识别")
        val essay = record("作文", "TEXT", "文字识别")
        val pdf = record("合同", "PDF", "文档转换")
        val note = record("错题一", "WRONG_QUESTION", "错题")

        val tab = NotesTabsSupport.host(DocumentFragment())
        val b = tab.binding
        // the wrong notes have their own tab: two folders, not three
        settle { b.rvGroup.visibility == View.VISIBLE && b.rvGroup.adapter!!.itemCount == 2 }

        tap(row(b.rvGroup, tab.groupAdapter.data.indexOfFirst { it.name == "文字识别" }, R.id.vg_root))
        settle { b.rvDocument.visibility == View.VISIBLE && b.rvDocument.adapter!!.itemCount == 2 }
        assertEquals("文字识别 >" + tab.getString(R.string.file_total_num, 2), b.tvTitle.text.toString())

        b.etSearch.setText("math")
        settle { b.rvDocument.adapter!!.itemCount == 1 }
        b.etSearch.setText("")

        tap(b.tvEdit)
        tap(b.tvSelectAll)
        assertEquals(tab.getString(R.string.delete_num, 2), b.tvDelete.text.toString())
        tap(b.tvDelete)
        val store = ScanDataManager.getInstance()
        settle { store.findScanResultById(math.id) == null }
        assertNull(store.findScanResultById(essay.id))
        assertNotNull(store.findScanResultById(pdf.id))
        assertNotNull(store.findScanResultById(note.id))
    }
}
