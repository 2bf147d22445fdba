/*
 * Collects a positive number and a unit, chosen from a fixed four-entry list, and reports both to
 * an optional listener when the user confirms. Both constructor paths run initView, which inflates
 * the layout, shows the default unit and wires the buttons. Tapping the unit label opens a
 * UnitPopup; picking an item updates selectedIndex, the hint and the label, and the arrow image
 * stays flipped while the popup is open. On confirm, the text is parsed and checked, and only a
 * value that passes every check reaches onPositiveButtonClicked before the dialog closes.
 */
package com.smart.area

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.toast.ToastUtils2
import app.util4.ScreenUtils
import com.lib.base.util.ktx.lazyDialogView
import app.dialog2.BaseDialog

class AreaDialog : BaseDialog {
    private val etInputWidth: EditText by lazyDialogView(R.id.et_input_width)
    private val ivInputClear: ImageView by lazyDialogView(R.id.iv_input_clear)
    private val ivUnitArrow: ImageView by lazyDialogView(R.id.iv_unit_arrow)
    private val tvUnitResult: TextView by lazyDialogView(R.id.tv_unit_result)
    private val tvNegativeButton: TextView by lazyDialogView(R.id.tv_negative_button)
    private val tvPositiveButton: TextView by lazyDialogView(R.id.tv_positive_button)

    /**
     * unitSymbols and unitNames are parallel lists indexed by selectedIndex, so the same position
     * must describe the same unit; UnitAdapter shows no rows if their sizes differ.
     */
    private val unitSymbols = listOf("mm", "cm", "m", "km")
    private val unitNames = listOf("毫米", "厘米", "米", "千米")
    /**
     * Starts at 1, so the dialog opens on the second entry ("cm"); only the popup item callback
     * changes it.
     */
    private var selectedIndex = 1

    /**
     * When null, confirming still validates the input and closes the dialog but reports nothing.
     */
    private var listener: AreaDialogClickedListener? = null

    constructor(context: Context) : this(context, R.style.Area_Dialog_Common)
    /**
     * The one-argument and two-argument constructors delegate here or to the cancelable one, so
     * each construction inflates the layout exactly once.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        initView()
    }

    private fun initView() {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_area, null, false)
        // The width is 320dp converted to pixels, and the height wraps the content.
        setContentView(layout, ViewGroup.LayoutParams(ScreenUtils.dpToPx(context, 320f), ViewGroup.LayoutParams.WRAP_CONTENT))
        // 可以通过返回键取消
        setCancelable(true)
        // 点击外部不消失
        setCanceledOnTouchOutside(false)

        // 更新输入框提示
        etInputWidth.hint = "注意单位是${unitNames[selectedIndex]}"
        tvUnitResult.text = "${unitNames[selectedIndex]}(${unitSymbols[selectedIndex]})"

        tvNegativeButton.setOnClickListener { dismiss() }
        // Checks run in order: empty, not a number, zero, then negative; each failure shows a
        // toast and returns, leaving the dialog open.
        tvPositiveButton.setOnClickListener {
            val inputValue = etInputWidth.text.toString()
            if (inputValue.isEmpty()) {
                ToastUtils2.showShortToast("输入的数值不能为空")
                return@setOnClickListener
            } else {
                // Non-empty text that is not a number is refused with a toast and the dialog
                // stays open.
                val widthF = inputValue.toFloatOrNull()
                if (widthF == null) {
                    ToastUtils2.showShortToast("请输入有效的数值")
                    return@setOnClickListener
                }
                // Both "0" and "0.0" parse to 0F and are rejected here.
                if (widthF == 0F) {
                    ToastUtils2.showShortToast("输入的数值不能为0")
                    return@setOnClickListener
                } else if (widthF < 0F) {
                    ToastUtils2.showShortToast("输入的数值不能小于0")
                    return@setOnClickListener
                }
                // For example, input "2.5" with selectedIndex 2 reports (2.5f, "m"), and then the
                // dialog closes.
                listener?.onPositiveButtonClicked(widthF, unitSymbols[selectedIndex])
                dismiss()
            }
        }
        // Clears only the typed text; the chosen unit stays.
        ivInputClear.setOnClickListener(View.OnClickListener {
            etInputWidth.setText("")
        })

        tvUnitResult.setOnClickListener {
            showUnitPopup()
        }
    }

    /**
     * A new UnitPopup is built on every tap, so nothing about the list is kept between openings.
     */
    private fun showUnitPopup() {
        val popup = UnitPopup(
            context,
            unitSymbols,
            unitNames,
            object : UnitAdapter.UnitItemClickListener {
                // selectIndex is the adapter position, which matches these lists because the same
                // lists are handed to the popup.
                override fun onClicked(unit: String, unitDesc: String, selectIndex: Int) {
                    etInputWidth.hint = "注意单位是$unitDesc"
                    tvUnitResult.text = "$unitDesc($unit)"
                    selectedIndex = selectIndex
                }
            },
            PopupWindow.OnDismissListener {
                // Resets the arrow on every close of the popup, whether an item was picked or it
                // was dismissed another way.
                ivUnitArrow.setRotation(0F)
            })
        popup.showAsDropDown(tvUnitResult)
        ivUnitArrow.setRotation(180F)
    }

    fun setClickedListener(listener: AreaDialogClickedListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Builds, wires and shows the dialog in one call; the local named width holds the dialog
         * itself.
         */
        fun show(context: Context, listener: AreaDialogClickedListener?) {
            val width = AreaDialog(context)
            width.setClickedListener(listener)
            width.show()
        }
    }

    // 确定按钮点击的回调
    interface AreaDialogClickedListener {
        /**
         * width is the parsed value that passed every check; unit is the symbol, not the display
         * name.
         */
        fun onPositiveButtonClicked(width: Float, unit: String)
    }
}
