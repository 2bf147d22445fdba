/*
 * Shows a study-level badge: an icon, a short label and a bordered background, each chosen from
 * one of three level constants. The init block inflates the child layout into this frame and reads
 * sizes, padding and the level from styled attributes. It then applies them through the same
 * fluent setters callers use, each returning this for chaining. setLevel is the one place that
 * rebuilds the icon, label, text color and background together.
 */
package com.smart.scan.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.Px
import androidx.annotation.StyleRes
import app.util4.DrawableFactory
import app.util4.ScreenUtils
import com.lib.base.util.ktx.lazyViewById
import com.smart.scan.R

/**
 * 学习程度
 */
class StudyLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val LEVEL_FULLY = 1
        const val LEVEL_PARTLY = 2
        const val LEVEL_MISSED = 3

        const val LABEL_FULLY = "全懂"
        const val LABEL_PARTLY = "略懂"
        const val LABEL_MISSED = "不懂"
    }

    private val mRoot by lazyViewById<ViewGroup>(R.id.cl_root)
    private val mIvIcon by lazyViewById<ImageView>(R.id.iv_level_icon)
    private val mTvDesc by lazyViewById<TextView>(R.id.tv_level_desc)

    /**
     * Copies of the attribute values taken during init. Only level is read again later, by the
     * color and background builders.
     */
    private var iconSize = 0
    private var descTextSize = 0f
    private var descWidth = 0
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private var descSpacing = 0
    private var level = 0

    init {
        // Inflated without attaching and then added with explicit params, so the child views exist
        // before the setters at the end of init first use them.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_study_level, this, false)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the child is centred in this
        // frame.
        val params = LayoutParams(-1, -2)
        params.gravity = Gravity.CENTER
        addView(view, params)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudyLevelView, defStyleAttr, 0)
        iconSize = typedArray.getDimensionPixelSize(1, ScreenUtils.dpToPx(13f))
        // Read as a plain float, not a dimension, and later applied in dp, so a value of 9 means
        // 9dp.
        descTextSize = typedArray.getFloat(9, 9f)
        descWidth = typedArray.getDimensionPixelSize(10, ScreenUtils.dpToPx(27f))
        paddingLeft = typedArray.getDimensionPixelSize(4, 0)
        paddingTop = typedArray.getDimensionPixelSize(6, 0)
        paddingRight = typedArray.getDimensionPixelSize(5, 0)
        paddingBottom = typedArray.getDimensionPixelSize(2, 0)
        // A side left at 0 falls back to the shared value at index 3 for left and right, or index
        // 7 for top and bottom. An explicit 0 therefore cannot override a nonzero shared value.
        if (paddingLeft == 0) {
            paddingLeft = typedArray.getDimensionPixelSize(3, 0)
        }
        if (paddingRight == 0) {
            paddingRight = typedArray.getDimensionPixelSize(3, 0)
        }
        if (paddingTop == 0) {
            paddingTop = typedArray.getDimensionPixelSize(7, 0)
        }
        if (paddingBottom == 0) {
            paddingBottom = typedArray.getDimensionPixelSize(7, 0)
        }
        descSpacing = typedArray.getDimensionPixelSize(8, 0)
        // Defaults to 0, which matches no level constant, so an unset attribute gives the empty
        // state: no icon, empty label, black text, default background.
        level = typedArray.getInt(0, 0)
        typedArray.recycle()

        setIconSize(iconSize)
        setDescTextSizeDp(descTextSize)
        setDescWidth(descWidth)
        // Padding goes on the inflated root, not on this frame, so it lies inside the background
        // drawn on mRoot.
        setRootPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        setLevel(level)
    }

    fun setLevel(level: Int): StudyLevelView {
        // Stored first because createRootBackground and getLevelTextColor both read level.
        this.level = level
        mRoot.background = createRootBackground()
        mTvDesc.setTextColor(getLevelTextColor())
        when (level) {
            LEVEL_FULLY -> {
                mIvIcon.setImageResource(R.drawable.ic_level_fully)
                mTvDesc.text = LABEL_FULLY
            }

            LEVEL_PARTLY -> {
                mIvIcon.setImageResource(R.drawable.ic_level_partly)
                mTvDesc.text = LABEL_PARTLY
            }

            LEVEL_MISSED -> {
                mIvIcon.setImageResource(R.drawable.ic_level_missed)
                mTvDesc.text = LABEL_MISSED
            }

            else -> {
                mIvIcon.setImageDrawable(null)
                mTvDesc.text = ""
            }
        }

        return this
    }

    fun setDescWidth(@Px width: Int): StudyLevelView {
        // Only the existing layout params' width changes; if the text view has no params yet,
        // nothing happens.
        mTvDesc.layoutParams?.width = width
        return this
    }

    fun setDescWidthDp(width: Float): StudyLevelView {
        return setDescWidth(ScreenUtils.dpToPx(width))
    }

    /**
     * The spacing is applied as the label's start margin, converted from dp to pixels.
     */
    fun setDescSpacingDp(width: Float): StudyLevelView {
        return setDescMarginStart(ScreenUtils.dpToPx(width))
    }

    fun setDescMarginStart(@Px start: Int): StudyLevelView {
        mTvDesc.layoutParams?.apply {
            // Only margin-capable params take the start margin; otherwise the call changes
            // nothing.
            if (this is MarginLayoutParams) {
                this.marginStart = start
            }
        }
        return this
    }

    fun setSymmetricPaddingDp(paddingHorizontal: Float, paddingVertical: Float): StudyLevelView {
        // The horizontal value goes to left and right, the vertical value to top and bottom.
        return setPaddingDp(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }

    fun setRootPadding(@Px paddingL: Int, @Px paddingT: Int, @Px paddingR: Int, @Px paddingB: Int): StudyLevelView {
        mRoot.setPadding(paddingL, paddingT, paddingR, paddingB)
        return this
    }

    fun setPaddingDp(paddingL: Float, paddingT: Float, paddingR: Float, paddingB: Float): StudyLevelView {
        return setRootPadding(
            ScreenUtils.dpToPx(paddingL),
            ScreenUtils.dpToPx(paddingT),
            ScreenUtils.dpToPx(paddingR),
            ScreenUtils.dpToPx(paddingB)
        )
    }

    fun setIconSize(@Px size: Int): StudyLevelView {
        // Sets width and height together so the icon stays square; does nothing without layout
        // params.
        mIvIcon.layoutParams?.apply {
            width = size
            height = size
        }
        return this
    }

    fun setIconSizeDp(size: Float): StudyLevelView {
        return setIconSize(ScreenUtils.dpToPx(size))
    }

    fun setDescTextSizeDp(size: Float): StudyLevelView {
        // The unit is dp, so the label does not follow the user's font scale the way sp would.
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        return this
    }

    fun getLevelTextColor(): ColorStateList {
        // Pairs black with the level's color; DrawableFactory decides which view state shows
        // which. Unknown levels give black in both.
        return DrawableFactory.createColorStateList("#000000", when (level) {
            LEVEL_FULLY -> "#00bd9d"
            LEVEL_PARTLY -> "#457cff"
            LEVEL_MISSED -> "#ff7073"
            else -> "#000000"
        })
    }

    fun createDefaultBackground(): GradientDrawable {
        return DrawableFactory.createDrawable("#00000000", "#c0c0c0", 0.5f, 8f)
    }

    fun createRootBackground(): Drawable {
        // Pairs the grey-outlined default with the level background and is built fresh on each
        // setLevel; DrawableFactory decides which state picks each.
        return DrawableFactory.createStateDrawable(createDefaultBackground(), createLevelBackground())
    }

    fun createLevelBackground(): GradientDrawable {
        return when (level) {
            // Each level background keeps the default's 0.5f and 8f arguments. Its first color is
            // its second color prefixed with a 1a alpha byte, giving a faint tint of the same hue.
            // Unknown levels reuse the default, so both states look the same.
            LEVEL_FULLY -> DrawableFactory.createDrawable("#1a20d7b8", "#20d7b8", 0.5f, 8f)
            LEVEL_PARTLY -> DrawableFactory.createDrawable("#1a779fff", "#779fff", 0.5f, 8f)
            LEVEL_MISSED -> DrawableFactory.createDrawable("#1aff7376", "#ff7073", 0.5f, 8f)
            else -> createDefaultBackground()
        }
    }
}
