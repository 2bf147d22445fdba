/*
 * Placeholder layout whose scan light slides vertically across the view's height in an endless 1.5
 * s loop. The animation starts once a positive height is known and the view is visible, from
 * onSizeChanged or onVisibilityChanged, and stops when hidden or detached. The animating flag
 * keeps a second start from replacing a running animation.
 */
package com.lib.aitutor.ui.widget

import appcontext.AppContextHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById

class AnswerSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val scanLightView: ImageView by lazyViewById(R.id.iv_scan_light)

    private var height = 0
    private var animating = false

    init {
        // Inflated with the application context rather than the constructor's context.
        LayoutInflater.from(AppContextHolder.getAppContext())
            .inflate(R.layout.layout_answer_skeleton, this)
    }

    private fun startAnimation() {
        if (height > 0 && !animating) {
            // Moves from one height above its place to one height below; at h = 400 that is -400
            // to 400 px.
            val animation = TranslateAnimation(
                0f, 0f,
                -height.toFloat(), height.toFloat()
            ).also {
                it.duration = 1500L
                it.repeatMode = Animation.RESTART
                it.repeatCount = Animation.INFINITE
                it.interpolator = AccelerateDecelerateInterpolator()
            }
            scanLightView.startAnimation(animation)
            animating = true
        }
    }

    private fun stopAnimation() {
        scanLightView.clearAnimation()
        animating = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h

        if (this.visibility == View.VISIBLE) startAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also called when an ancestor's visibility changes, so hiding a parent stops the light
        // too.
        if (visibility == View.VISIBLE) startAnimation()
        else stopAnimation()
    }
}
