/*
 * Overlays a camera mask that shows a vertical or horizontal card frame, or a line layout, plus a
 * tip text whose rotation follows the stored orientation. setCardOrientation records the
 * vertical/reversed flags and reapplies them. setData chooses the overlay from bean.type, reading
 * those same flags. Because of that, setCardOrientation should be called before setData for the
 * first layout to match. getCardRect reports the bounds of whichever card is visible. The tip
 * rotation mapping used throughout is: vertical gives 0°, horizontal gives 90°, and horizontal
 * plus reversed gives 270°.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lib.aitutor.R
import com.lib.aitutor.bean.HomeworkCameraMaskPageData

class HomeworkMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var verticalCard: FrameLayout? = null
    private var horizontalCard: FrameLayout? = null
    private var tipText: TextView? = null
    private var lineLayout: ConstraintLayout? = null
    /**
     * Defaults to upright and not reversed until setCardOrientation changes them.
     */
    private var vertical: Boolean = true
    private var reversed: Boolean = false

    init {
        // Passing this as root attaches the inflated children directly, so the findViewById calls
        // below search this view.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home_work_mask_view, this)

        verticalCard = findViewById<FrameLayout>(R.id.fl_v_card)
        horizontalCard = findViewById<FrameLayout>(R.id.fl_h_card)
        tipText = findViewById<TextView>(R.id.tv_tip)
        lineLayout = findViewById<ConstraintLayout>(R.id.ctr_line)
    }

    // Rotates the tip and, if a card frame is currently shown, swaps to the one matching the orientation
    fun setCardOrientation(vertical: Boolean, reversed: Boolean) {
        this.vertical = vertical
        this.reversed = reversed

        if (vertical) {
            tipText?.rotation = 0f
        } else {
            if (reversed) {
                tipText?.rotation = 270f
            } else {
                tipText?.rotation = 90f
            }
        }

        if (verticalCard != null && horizontalCard != null) {
            // In line mode (types 2–6) both cards are gone, so an orientation change keeps them
            // hidden. Cards are swapped only while card mode is showing one.
            if (verticalCard!!.visibility == View.VISIBLE || horizontalCard!!.visibility == View.VISIBLE) {
                if (this.vertical) {
                    verticalCard!!.visibility = View.VISIBLE
                    horizontalCard!!.visibility = View.GONE
                } else {
                    verticalCard!!.visibility = View.GONE
                    horizontalCard!!.visibility = View.VISIBLE
                }
            }
        }


    }

    /**
     * Coordinates are the card's left/top/right/bottom relative to its parent, not to the screen.
     * Before layout they are all 0. The vertical card is checked first, so it wins if both are
     * visible. With neither visible, the result is an empty Rect with all four sides at 0.
     */
    fun getCardRect(): Rect {
        if (verticalCard!!.visibility == VISIBLE) {
            val cardRect = Rect()
            cardRect.left = verticalCard!!.left
            cardRect.right = verticalCard!!.right
            cardRect.top = verticalCard!!.top
            cardRect.bottom = verticalCard!!.bottom
            return cardRect
        } else if (horizontalCard!!.visibility == VISIBLE) {
            val cardRect = Rect()
            cardRect.left = horizontalCard!!.left
            cardRect.right = horizontalCard!!.right
            cardRect.top = horizontalCard!!.top
            cardRect.bottom = horizontalCard!!.bottom
            return cardRect
        }

        return Rect()
    }


    fun setData(bean: HomeworkCameraMaskPageData) {
        // Type 1 shows a card frame with the tip. Types 2–6 show the line layout with the tip and
        // hide both cards. Any other type changes nothing and leaves the previous state on screen.
        when (bean.type) {
            1 -> {
                lineLayout?.visibility = View.GONE
                tipText?.visibility = View.VISIBLE
                tipText?.text = bean.tip

                // Card choice uses the flags stored by setCardOrientation; for example,
                // vertical=false and reversed=true shows the horizontal card with the tip at 270°.
                if (vertical) {
                    tipText?.rotation = 0f
                    verticalCard?.visibility = View.VISIBLE
                    horizontalCard?.visibility = View.GONE
                } else {
                    verticalCard?.visibility = View.GONE
                    horizontalCard?.visibility = View.VISIBLE

                    if (reversed) {
                        tipText?.rotation = 270f
                    } else {
                        tipText?.rotation = 90f
                    }
                }

            }
            2, 3, 4, 5, 6 -> {
                lineLayout?.visibility = View.VISIBLE
                verticalCard?.visibility = View.GONE
                horizontalCard?.visibility = View.GONE
                tipText?.visibility = View.VISIBLE
                tipText?.text = bean.tip

                // Only the tip rotates here; no card is shown, whatever the orientation.
                if (vertical) {
                    tipText?.rotation = 0f
                } else {
                    if (reversed) {
                        tipText?.rotation = 270f
                    } else {
                        tipText?.rotation = 90f
                    }
                }
            }
        }
    }
}
