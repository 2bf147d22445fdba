/*
 * Inflates a loading/empty layout into this FrameLayout and switches between two states.
 * showLoading shows the homework icon, progress icon and loading text and starts an endless spin
 * on the homework icon. showEmpty hides those, stops the spin and shows the empty tip, empty icon
 * and retry button. A click on the retry button goes to whichever OnEmptyBtnClickListener was
 * registered last. The text setters change only text, never visibility, so they work before or
 * after either state switch.
 */
package com.lib.aitutor.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lib.aitutor.R

class HomeworkLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The only view that gets the rotation; start and stop both inspect its attached animation to
     * decide what to do.
     */
    private var homeWorkIcon: ImageView? = null
    private var progressIcon:ImageView? = null
    private var emptyIcon: ImageView? = null

    private var loadingText: TextView? = null
    private var emptyText: TextView? = null
    private var againBtn: TextView? = null

    /**
     * Stays null until setOnEmptyBtnClickListener is called. Clicks before that do nothing.
     */
    private var emptyBtnListener: OnEmptyBtnClickListener? = null

    init {
        this.initViews(context)
    }

    @SuppressLint("MissingInflatedId")
    fun initViews(context: Context) {
        // Inflated with attachToRoot false so the layout params come from this parent, then added
        // explicitly on the next line.
        var view = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_homework_loading,
                this, false
            )
        this.addView(view)

        homeWorkIcon = view.findViewById(R.id.iv_home_work)
        progressIcon = view.findViewById(R.id.iv_pb)

        emptyIcon = view.findViewById(R.id.iv_empty)

        loadingText = view.findViewById(R.id.tv_loading)
        emptyText = view.findViewById(R.id.tv_empty_tip)

        againBtn = view.findViewById(R.id.tv_again)

        // The lambda reads emptyBtnListener at click time, so a listener registered after
        // construction still receives clicks.
        againBtn?.setOnClickListener {
            emptyBtnListener?.click()
        }

    }

    fun setAgainBtnText(text: String) {
        againBtn?.text = text
    }

    fun setEmptyText(text: String) {
        emptyText?.text = text
    }

    fun setLoadingText(text: String) {
        loadingText?.text = text
    }

    fun showLoading() {
        emptyText?.visibility = View.GONE
        emptyIcon?.visibility = View.GONE
        againBtn?.visibility = View.GONE

        homeWorkIcon?.visibility = View.VISIBLE
        progressIcon?.visibility = View.VISIBLE
        loadingText?.visibility = View.VISIBLE

        // Repeated showLoading calls don't restart the spin, because startLoadingAnimation skips
        // when a started animation is already attached.
        startLoadingAnimation()
    }

    fun showEmpty() {
        emptyText?.visibility = View.VISIBLE
        emptyIcon?.visibility = View.VISIBLE
        againBtn?.visibility = View.VISIBLE

        // The spin is cancelled and cleared before the icon is hidden, so no animation stays
        // attached to a gone view.
        stopLoadingAnimation()

        homeWorkIcon?.visibility = View.GONE
        progressIcon?.visibility = View.GONE
        loadingText?.visibility = View.GONE
    }


    // Spins the homework icon endlessly unless a rotation is already running
    fun startLoadingAnimation() {
        if (homeWorkIcon != null) {
            // An animation that is attached but not yet started is replaced by a fresh one.
            if (homeWorkIcon!!.animation == null || !homeWorkIcon!!.animation.hasStarted()) {
                val rotateAnimation = RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                // Pivot is the icon's centre (0.5 of its own width and height). Each full 360°
                // turn takes 500 ms and repeats until cancelled.
                rotateAnimation.repeatCount = Animation.INFINITE
                rotateAnimation.duration = 500
                homeWorkIcon!!.startAnimation(rotateAnimation)
            }
        }
    }


    fun stopLoadingAnimation() {
        if (homeWorkIcon != null) {
            if (homeWorkIcon!!.animation != null && homeWorkIcon!!.animation.hasStarted()) {
                homeWorkIcon!!.animation.cancel()
                // Clearing detaches the animation so `animation` becomes null, which lets the next
                // startLoadingAnimation create a new one.
                homeWorkIcon!!.clearAnimation()
            }
        }
    }

    interface OnEmptyBtnClickListener {
        fun click()
    }


    /**
     * Replaces any previously set listener; only one is held.
     */
    fun setOnEmptyBtnClickListener(listener: OnEmptyBtnClickListener) {
        this.emptyBtnListener = listener
    }
}
