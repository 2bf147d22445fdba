/*
 * Shows drop-down filter menus below an anchor view: one lists fixed levels and the other lists
 * subjects. Each method builds label/value pairs and fills a RecyclerView in the shared
 * popup_filter layout through its adapter. It then wraps that layout in a focusable PopupWindow
 * with a rounded, shadowed background. A wrapper click listener forwards the picked pair to the
 * caller and then closes the popup, and closing it fires the caller's dismiss listener.
 */
package app.filter.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util4.ScreenUtils
import com.smart.scan.R
import com.smart.scan.homepage.wrongnotes.ui.LevelFilterPopupAdapter
import com.smart.scan.homepage.wrongnotes.ui.OnFilterItemClickListener
import com.smart.scan.homepage.wrongnotes.ui.SubjectFilterPopupAdapter
import shadow.ShadowDrawable
import wrongnote.WrongNoteManager

class FilterPopup {
    fun showLevelFilter(context: Context?, anchor: View?, listener: OnFilterItemClickListener<Pair<String, Int>>?, dismissListener: PopupWindow.OnDismissListener?) {
        // With no context or anchor the method returns quietly, and the caller's listeners are
        // never called.
        if (context == null || anchor == null) return

        val data = mutableListOf<Pair<String, Int>>()
        // The first entry, with value 0, is the catch-all choice, and the levels follow as values
        // 1 to 3 in display order.
        data.add("全部" to 0)

        data.add("全懂" to 1)
        data.add("略懂" to 2)
        data.add("不懂" to 3)

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_filter, null, false)
        val recyclerView: RecyclerView = contentView.findViewById(R.id.rv_list)

        recyclerView.layoutManager = LinearLayoutManager(context)
        val levelFilterAdapter = LevelFilterPopupAdapter()
        levelFilterAdapter.setNewData(data)
        recyclerView.adapter = levelFilterAdapter

        // The width is fixed at 116 dp converted to pixels, and the height follows the list
        // content.
        val popup = PopupWindow(
            contentView,
            ScreenUtils.dpToPx(116f),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        // Older Android releases need a background drawable for outside touches to dismiss a
        // PopupWindow, and the no-argument BitmapDrawable supplies an empty one.
        popup.setBackgroundDrawable(BitmapDrawable())
        // With clipping off, the popup may extend past the screen edges instead of being shifted
        // inside them, which keeps its offset from the anchor fixed.
        popup.isClippingEnabled = false

        val builder = ShadowDrawable.Builder()
        val backgroundDrawable = builder
            .corner(ScreenUtils.dpToPx(12f))
            .shadowColor(Color.parseColor("#26000000"))
            .backgroundColor(Color.parseColor("#FFFFFF"))
            .shadowRadius(ScreenUtils.dpToPx(12f))
            .offsetTop(ScreenUtils.dpToPx(5f))
            .offsetBottom(ScreenUtils.dpToPx(3f))
            .build()
        contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(contentView, backgroundDrawable)

        popup.setOnDismissListener(dismissListener)

        // The listener is set after the popup exists so the handler can capture it. The caller's
        // listener runs first, then dismiss also triggers dismissListener.
        levelFilterAdapter.listener = (object :
            OnFilterItemClickListener<Pair<String, Int>> {
            override fun onClicked(data: Pair<String, Int>, position: Int) {
                listener?.onClicked(data, position)
                popup.dismiss()
            }
        })

        // Offsets are measured from the anchor's bottom-left corner: 40 dp to the right and 6 dp
        // down.
        popup.showAsDropDown(
            anchor,
            ScreenUtils.dpToPx(40f),
            ScreenUtils.dpToPx(6f)
        )
    }

    fun showSubjectFilter(context: Context?, anchor: View?, listener: OnFilterItemClickListener<Pair<String, String>>?, dismissListener: PopupWindow.OnDismissListener?) {
        if (context == null || anchor == null) return

        val data = mutableListOf<Pair<String, String>>()
        data.add("全部" to "")
        // Each subject from WrongNoteManager serves as both label and value, in the order the
        // manager returns them, so a repeated subject shows up as a repeated row.
        WrongNoteManager.actions.getSubjects().forEach {
            data.add(it to it)
        }

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_filter, null, false)
        val recyclerView: RecyclerView = contentView.findViewById(R.id.rv_list)

        recyclerView.layoutManager = LinearLayoutManager(context)
        val subjectFilterAdapter = SubjectFilterPopupAdapter()
        subjectFilterAdapter.listener = listener
        subjectFilterAdapter.setNewData(data)
        recyclerView.adapter = subjectFilterAdapter

        val popup = PopupWindow(
            contentView,
            ScreenUtils.dpToPx(116f),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(BitmapDrawable())
        popup.isClippingEnabled = false

        val builder = ShadowDrawable.Builder()
        val backgroundDrawable = builder
            .corner(ScreenUtils.dpToPx(12f))
            .shadowColor(Color.parseColor("#26000000"))
            .backgroundColor(Color.parseColor("#FFFFFF"))
            .shadowRadius(ScreenUtils.dpToPx(12f))
            .offsetTop(ScreenUtils.dpToPx(5f))
            .offsetBottom(ScreenUtils.dpToPx(3f))
            .build()
        contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(contentView, backgroundDrawable)

        popup.setOnDismissListener(dismissListener)

        // This wrapper replaces the listener assigned before setNewData. It still calls the
        // caller's listener and then dismisses the popup, as the level menu does.
        subjectFilterAdapter.listener = (object :
            OnFilterItemClickListener<Pair<String, String>> {
            override fun onClicked(data: Pair<String, String>, position: Int) {
                listener?.onClicked(data, position)
                popup.dismiss()
            }
        })

        popup.showAsDropDown(
            anchor,
            ScreenUtils.dpToPx(40f),
            ScreenUtils.dpToPx(6f)
        )
    }
}
