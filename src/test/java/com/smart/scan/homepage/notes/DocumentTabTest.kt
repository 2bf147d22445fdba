/*
 * Checks the document tab over four local scan records: folder grouping, opening one folder,
 * searching it, and deleting all its records at once. Records go straight into the scan database
 * before the fragment is hosted, and each step waits with await for the asynchronous list updates.
 */
package com.smart.scan.homepage.notes

import android.view.View
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.press
import com.smart.scan.R
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.notes.NotesTabsSupport.record
import com.smart.scan.homepage.notes.NotesTabsSupport.row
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
        await { b.rvGroup.visibility == View.VISIBLE && b.rvGroup.adapter!!.itemCount == 2 }

        // The folder's position is looked up in the adapter data rather than assumed, since the
        // test does not fix folder order.
        press(row(b.rvGroup, tab.groupAdapter.data.indexOfFirst { it.name == "文字识别" }, R.id.vg_root))
        await { b.rvDocument.visibility == View.VISIBLE && b.rvDocument.adapter!!.itemCount == 2 }
        // The title joins the folder name with the count string for two records.
        assertEquals("文字识别 >" + tab.getString(R.string.file_total_num, 2), b.tvTitle.text.toString())

        // Lower-case "math" still finds "Math Test" and excludes the other record, so the search
        // ignores case.
        b.etSearch.setText("math")
        await { b.rvDocument.adapter!!.itemCount == 1 }
        // Clearing the search brings back both records before select-all, which is why the delete
        // label counts 2.
        b.etSearch.setText("")

        press(b.tvEdit)
        press(b.tvSelectAll)
        assertEquals(tab.getString(R.string.delete_num, 2), b.tvDelete.text.toString())
        press(b.tvDelete)
        val store = ScanDataManager.getInstance()
        // Deletion finishes asynchronously, so the test waits on one record first; records in the
        // other folder and the wrong-question note remain.
        await { store.findScanResultById(math.id) == null }
        assertNull(store.findScanResultById(essay.id))
        assertNotNull(store.findScanResultById(pdf.id))
        assertNotNull(store.findScanResultById(note.id))
    }
}
