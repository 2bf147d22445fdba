/*
 * Tests the rules behind file picking under Robolectric. They cover which source extensions each
 * conversion type accepts, and how picked entries survive a Parcel round trip. They also check how
 * file kinds and icons are chosen from paths and scan results, how the image pick view model caps
 * and toggles its selection, and which intents and request codes the bridge uses. Only the
 * selection test needs setup: it attaches an application context first and waits for the view
 * model's asynchronous init.
 */
package com.smart.scan.pick

import android.app.Application
import android.content.Intent
import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import app.file.pick.FilePickUtils
import app.file.pick.FileTypeChecker
import app.util4.AppConfig
import appcontext.AppContextHolder
import bridge.BridgeResponses
import com.lib.filepicker.data.AudioPickData
import com.lib.filepicker.data.FilePickData
import com.lib.filepicker.data.ImagePickData
import com.lib.filepicker.data.VideoPickData
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.ui.viewmodel.ImagePickViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The rules the pick jobs rest on: formats per feature, file kinds and icons, the selection limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickRulesTest {

    /**
     * Builds an entry holding only a path and a display name; either may be null, so a test can
     * check matching by name alone.
     */
    private fun pick(path: String?, name: String? = null) = FilePickData().apply { filePath = path; displayName = name }

    @Test
    fun eachConversionAcceptsOnlyItsSourceFormat() {
        val pdfToWord = FilePickUtils.formatDataForType("DOC_PDF_WORD")
        assertArrayEquals(arrayOf(".pdf"), pdfToWord.srcExts)
        assertArrayEquals(arrayOf(".jpg", ".jpeg", ".png", ".webp"), FilePickUtils.formatDataForType("PDF").srcExts)
        assertEquals(".zip", FilePickUtils.formatDataForType("DOC_WORD_IMG").tarExt)
        // The upper-case ".PDF" still matches ".pdf", so the extension check ignores case.
        assertTrue(FilePickUtils.hasSrcExtension(pick("/sdcard/Report.PDF"), pdfToWord))
        // With a null path, the display name "scan.pdf" is what matches.
        assertTrue(FilePickUtils.hasSrcExtension(pick(null, "scan.pdf"), pdfToWord))
        assertFalse(FilePickUtils.hasSrcExtension(pick("/sdcard/notes.docx"), pdfToWord))
        // An unknown type has no source extensions, and the next line shows it then accepts no
        // file at all.
        assertNull(FilePickUtils.formatDataForType("UNKNOWN").srcExts)
        assertFalse(FilePickUtils.hasSrcExtension(pick("/sdcard/a.pdf"), FilePickUtils.formatDataForType("UNKNOWN")))
        val files = listOf(pick("/a/Homework.pdf", "Homework.pdf"), pick("/a/notes.pdf", "notes.pdf"))
        // "HOME" selects "Homework.pdf" but not "notes.pdf", so the name filter is a
        // case-insensitive substring match.
        assertEquals(listOf(files[0]), FilePickUtils.filterFilesByName(files, "HOME"))
    }

    @Test
    fun anEntryReadBackFromAParcelKeepsItsTypeAndFields() {
        // Three subclasses and a string are written back to back. Reading them in the same order
        // only works if each entry writes and reads exactly its own fields.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(AudioPickData().apply { filePath = "/music/a.mp3"; durationMs = 3000 }, 0)
        parcel.writeParcelable(ImagePickData().apply { setSize(640, 480) }, 0)
        parcel.writeParcelable(VideoPickData().apply { setSize(320, 240); durationMs = 5000 }, 0)
        parcel.writeString("next")
        // Rewinds to the start; without it the reads would begin past the written data.
        parcel.setDataPosition(0)
        val audio = parcel.readParcelable<FilePickData>(javaClass.classLoader) as AudioPickData
        assertEquals(3000L, audio.durationMs)
        assertEquals(480, (parcel.readParcelable<FilePickData>(javaClass.classLoader) as ImagePickData).height)
        assertEquals(5000L, (parcel.readParcelable<FilePickData>(javaClass.classLoader) as VideoPickData).durationMs)
        // Reading "next" last shows that no entry read more or fewer bytes than it wrote.
        assertEquals("next", parcel.readString())
    }

    @Test
    fun fileKindsAndIconsFollowTheExtensionThenTheMimeType() {
        assertTrue(FileTypeChecker.isPdf("/x/A.PDF"))
        assertTrue(FileTypeChecker.isWord("/x/a.doc"))
        assertFalse(FileTypeChecker.isExcel("/x/a.pdf"))
        assertTrue(FileTypeChecker.isPdf(pick("/x/b.pdf")))
        // Icon lookup accepts a bare extension as well as a full path.
        assertEquals(R.drawable.file_im_pdf, FileTypeChecker.getFileIconRes(".PDF"))
        assertEquals(R.drawable.file_im_ppt, FileTypeChecker.getFileIconRes("/docs/slides.pptx"))
        // An unrecognised extension yields 0 rather than a drawable.
        assertEquals(0, FileTypeChecker.getFileIconRes("/docs/unknown.qqq"))
        val writing = ScanResultBean().apply { type = "CHINESE_WRITING"; filePath = "/x/a.pdf" }
        // The CHINESE_WRITING type decides the icon even though its file is a PDF.
        assertEquals(R.drawable.ic_thumbnail_zh_writing, FileTypeChecker.getScanResultIcon(writing))
        val converted = ScanResultBean().apply { type = "DOC_PDF_WORD"; resFilePath = "/x/out.docx"; filePath = "/x/in.pdf" }
        // The result path (.docx) decides the icon over the source path (.pdf).
        assertEquals(R.drawable.file_im_word, FileTypeChecker.getScanResultIcon(converted))
        // With no paths set, a DOC_PDF_WORD result still gets the PDF icon.
        assertEquals(R.drawable.file_im_pdf, FileTypeChecker.getScanResultIcon(ScanResultBean().apply { type = "DOC_PDF_WORD" }))
    }

    @Test
    fun selectionStopsAtTheLimitAndTheSameImageTogglesOff() {
        // The context is attached before the view model is created.
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        AppConfig.context = RuntimeEnvironment.getApplication()
        val viewModel = ImagePickViewModel()
        // The 2 passed here is the cap that the count assertion below checks against three added
        // images.
        viewModel.init(null, 2, null, false)
        // Polls for up to 3 seconds until the selected list exists, idling the main looper so that
        // work posted by init can run.
        val deadline = System.currentTimeMillis() + 3000
        while (viewModel.getSelectedImageList() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        val images = (1..3).map { i -> ImagePickData().apply { filePath = "/d/$i.jpg"; width = 500; height = 500 } }
        images.forEach { viewModel.addImage(it) }
        assertEquals(2, viewModel.getSelectedCount())
        // A new entry with the same path as image 1 deselects it, so entries are matched by path,
        // not identity; false reports that it is now unselected.
        assertFalse(viewModel.toggleImage(ImagePickData().apply { filePath = "/d/1.jpg" }))
        // Only image 2 remains, because image 3 was refused at the cap.
        assertEquals(listOf(images[1]), viewModel.getSelectedImageList())
    }

    @Test
    fun thePickerAndTheAllFilesSettingsAnswerUnderTheirRequestCodes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BridgeResponses.startFilePicker(activity, 3)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // The request code given to startFilePicker comes back unchanged on the started intent.
        assertEquals(3, picker.requestCode)
        BridgeResponses.openStorageSettings(activity)
        val settings = shadowOf(activity).nextStartedActivityForResult
        // The storage settings screen is always started under the fixed code 999, with the app's
        // package: URI as data.
        assertEquals(999, settings.requestCode)
        assertEquals("package:" + activity.packageName, settings.intent.dataString)
    }
}
