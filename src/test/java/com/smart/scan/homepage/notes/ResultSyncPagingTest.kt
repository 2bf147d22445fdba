/*
 * Adds result records with apiAddOneResult and pages through them with
 * ScanResultBeanListPaginationController and a ResultPaginationController subclass. Each test
 * first calls NotesTabsSupport.setUp with its own ticket, so records from one test do not reach
 * another. One test runs RemoteDataHelper.sync and checks that a server record sharing a local
 * row's id stays a separate row.
 */
package com.smart.scan.homepage.notes

import android.os.Parcel
import com.lib.bizcommon.api.apiAddOneResult
import com.lib.bizcommon.func.ResultContentData
import com.lib.bizcommon.func.ResultPaginationController
import com.smart.scan.dao.RemoteDataHelper
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBeanListPaginationController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Result sync pages: the records changed since a time, from the stand-in server, ending past the last page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResultSyncPagingTest {

    @Test
    fun changedRecordsSinceTheStartTimeThenAnEmptyPage() = runBlocking {
        NotesTabsSupport.setUp(ticket = "t-sync")
        // The start time is set one second before the record's own time, so that record counts as
        // changed since then.
        val since = System.currentTimeMillis() - 1000
        assertTrue(apiAddOneResult("OCR", since, mapOf("title" to "作业", "type" to "OCR")).isOk)

        val pages = ScanResultBeanListPaginationController(since)
        // The first page holds the single record, and the next page comes back empty.
        assertEquals("作业", pages.loadFirstPage().single().title)
        assertTrue(pages.loadNextPage().isEmpty())
        // A start time a minute ahead returns nothing. A start time of 0 returns every record,
        // which here is just the one.
        assertTrue(ScanResultBeanListPaginationController(System.currentTimeMillis() + 60_000).loadFirstPage().isEmpty())
        assertEquals(1, ScanResultBeanListPaginationController(0).loadFirstPage().size)
    }

    @Test
    fun aRecordFromAnotherInstallIsKeptApartFromTheLocalRowOfItsId() = runBlocking {
        NotesTabsSupport.setUp(ticket = "t-other")
        val local = NotesTabsSupport.record("本地", "OCR", "OCR")
        // The server record takes the local row's id but a different sid and an updatedTime of 1.
        // What is kept afterwards is the id the server returned.
        val remote = apiAddOneResult("OCR", System.currentTimeMillis(),
            mapOf("id" to local.id, "sid" to 99L, "title" to "远程", "type" to "OCR", "updatedTime" to 1L)).data!!.id

        RemoteDataHelper(ScanDataManager.getInstance().getSession()).sync()
        // After sync the local row must still have no remoteId.
        assertNull(local.remoteId)
        // The server record is found by its own id with its own title.
        assertEquals("远程", ScanDataManager.getInstance().findFirstScanResult(remote).title)
    }

    /**
     * Parcel methods are left empty because the content class is only used to read records and is
     * never parcelled.
     */
    class Note : ResultContentData() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {}
        override fun describeContents() = 0
    }

    @Test
    fun aControllersGroupIdLeavesTheTimeUnbounded() = runBlocking {
        NotesTabsSupport.setUp(ticket = "t-group")
        // The record is added without any group.
        assertTrue(apiAddOneResult("OCR", System.currentTimeMillis(), mapOf("title" to "作业")).isOk)
        val pages = object : ResultPaginationController<Note>() {
            override fun getFeatureName() = "OCR"
            // A group id of 2 is set, yet the record added at the current time is still expected
            // on the first page.
            override fun getGroupId(): Long? = 2
            override fun getContentClass() = Note::class.java
        }
        assertEquals(1, pages.loadFirstPage().size)
    }
}
