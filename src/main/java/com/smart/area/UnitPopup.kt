/*
 * Wraps a PopupWindow that holds a vertical unit list drawn on a rounded, shadowed background and
 * is shown below an anchor view. The init block builds the list, the background and the window in
 * that order. It then wraps the caller's item listener in UnitItemClickForwarder, so picking an
 * item both notifies the caller and closes the popup. The caller's dismiss listener runs on each
 * close.
 */
package com.smart.area

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import shadow.ShadowDrawable
import app.util4.ScreenUtils

class UnitPopup(
    context: Context,
    unitList: List<String>,
    unitDescList: List<String>,
    listener: UnitAdapter.UnitItemClickListener?,
    dismissListener: PopupWindow.OnDismissListener?
) {

    private val popupWindow: PopupWindow

    init {
        val popupView = LayoutInflater.from(context).inflate(R.layout.layout_area_unit_popup, null, false)

        val recyclerView: RecyclerView = popupView.findViewById(R.id.rv_unit_list)!!
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val adapter = UnitAdapter(context, unitList, unitDescList)
        recyclerView.adapter = adapter

        // r8 is 8dp in pixels, used as both the corner radius and the shadow radius.
        val r8 = ScreenUtils.dpToPx(8F)
        val shadowColor = Color.parseColor("#26000000")
        val backgroundDrawable = ShadowDrawable.Builder()
            .corner(r8)
            .shadowColor(shadowColor)
            .backgroundColor(Color.parseColor("#FFFFFF"))
            .shadowRadius(r8)
            .offsetTop(ScreenUtils.dpToPx(5F))
            .offsetBottom(ScreenUtils.dpToPx(3F))
            .build()
        // Draws the view and its shadow background through a software layer instead of a hardware
        // one.
        popupView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(popupView, backgroundDrawable)

        // The width is fixed at 116dp, and the height wraps the rows.
        popupWindow = PopupWindow(
            popupView,
            ScreenUtils.dpToPx(116F), // 宽度
            ViewGroup.LayoutParams.WRAP_CONTENT // 高度
        )
        popupWindow.run {
            // Being focusable and outside-touchable lets a touch outside the window close the
            // popup.
            isFocusable = true
            isOutsideTouchable = true
            // The window gets a non-null drawable; what the user sees is the shadow drawable
            // already set on the content view.
            setBackgroundDrawable(BitmapDrawable()) // 背景透明
            // With clipping off, the window may extend past the screen edges.
            isClippingEnabled = false
        }
        popupWindow.setOnDismissListener(dismissListener)

        // Passes this popup so the nested forwarder can reach the private popupWindow to dismiss
        // it.
        val popupClickListenerFilter = UnitItemClickForwarder(listener, this@UnitPopup)
        adapter.setItemClickListener(popupClickListenerFilter)
    }

    fun showAsDropDown(anchor: View) {
        // Places the popup 3dp left of and 12dp below the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, -ScreenUtils.dpToPx(3F), ScreenUtils.dpToPx(12F))
    }

    private class UnitItemClickForwarder(
        private val listener: UnitAdapter.UnitItemClickListener?,
        private val popup: UnitPopup
    ) : UnitAdapter.UnitItemClickListener {
        /**
         * The caller is notified before the dismiss, so the dialog's label and index are updated
         * before its dismiss listener resets the arrow.
         */
        override fun onClicked(unit: String, unitDesc: String, selectIndex: Int) {
            // 回调点击事件
            listener?.onClicked(unit, unitDesc, selectIndex)
            // 关闭弹窗
            popup.popupWindow.dismiss()
        }
    }
}
