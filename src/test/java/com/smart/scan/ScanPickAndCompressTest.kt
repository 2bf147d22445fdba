/*
 * Two steps before recognition. ImageFolderDialog lists folders in a RecyclerView, shows each
 * folder's count, and on a click passes the chosen FolderData to its callback and closes.
 * ImageProcessor treats a size strictly over DEFAULT_MAX_SIZE_BYTES as too big, and compressFile
 * writes a smaller file that still decodes. Both context holders are attached first so the code
 * under test finds a context.
 */
package com.smart.scan

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppConfig
import appcontext.AppContextHolder
import com.lib.filepicker.data.FolderData
import com.smart.scan.lib.utils.ImageProcessor
import com.smart.scan.ui.dialog.ImageFolderDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Random

/** Image pick (the folder list of the picker) and the compression step before recognition. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanPickAndCompressTest {

    @Before
    fun attach() {
        val app = RuntimeEnvironment.getApplication()
        // Both holders get the same application before each test.
        AppContextHolder.attach(app)
        AppConfig.context = app
    }

    @Test
    fun folderDialogListsTheFoldersAndReportsThePickedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Two folders with counts 3 and 5, so the count shown in the second row can be told apart
        // from the first.
        val folders = listOf(FolderData("/sdcard/DCIM/Camera", "/sdcard/DCIM/Camera/a.jpg", 3),
            FolderData("/sdcard/Pictures/Notes", "/sdcard/Pictures/Notes/b.jpg", 5))
        var picked: FolderData? = null
        // The callback only stores what it is given; the last argument is null.
        val dialog = ImageFolderDialog.show(activity, folders, { picked = it }, null)
        val list = dialog.findViewById<RecyclerView>(R.id.rv_folders)!!
        // The list is measured and laid out by hand at 1080 by 1400 and the main looper idled, so
        // its rows exist as children before they are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1400)
        ShadowLooper.idleMainLooper()
        assertEquals(2, list.childCount)

        val second = list.getChildAt(1) as ViewGroup
        assertEquals("5", second.findViewById<TextView>(R.id.tv_num_in_folder)!!.text.toString())
        // Clicking the second row's root must hand back folders[1] itself and close the dialog.
        second.findViewById<View>(R.id.vg_item_root)!!.performClick()
        assertEquals(folders[1], picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun largePhotosAreCompressedBeforeRecognitionAndSmallOnesAreNot() = runBlocking {
        // The limit is exclusive: a size equal to DEFAULT_MAX_SIZE_BYTES is not over, and one byte
        // more is.
        assertFalse(ImageProcessor.isOverSizeLimit(ImageProcessor.DEFAULT_MAX_SIZE_BYTES))
        assertTrue(ImageProcessor.isOverSizeLimit(ImageProcessor.DEFAULT_MAX_SIZE_BYTES + 1))

        val context = RuntimeEnvironment.getApplication()
        // A 1600 by 1200 picture of seeded noise (seed 7, so every run draws the same pixels).
        // Saved as JPEG at quality 100 it must exceed the limit, which the next assertion checks.
        val bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)
        val random = Random(7)
        for (y in 0 until 1200) for (x in 0 until 1600) {
            bitmap.setPixel(x, y, Color.rgb((x / 7 + random.nextInt(60)) % 256, (y / 5) % 256, random.nextInt(256)))
        }
        val photo = File(context.cacheDir, "photo.jpg")
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        assertTrue(ImageProcessor.isOverSizeLimit(photo.length()))

        // The compressed file must be strictly smaller than the photo and still decode as a
        // bitmap.
        val compressed = ImageProcessor.compressFile(context, photo)
        assertTrue(compressed.length() < photo.length())
        assertNotNull(BitmapFactory.decodeFile(compressed.absolutePath))
    }
}
