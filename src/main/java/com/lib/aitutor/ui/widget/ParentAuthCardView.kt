package com.lib.aitutor.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.bizcommon.constant.ActivityRoute

/**
 * Card shown over hidden answers for a minor in parent mode: a tap opens the parent (adult)
 * verification page.
 */
class ParentAuthCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply {
            text = "家长认证后可查看答案与解析"
            setTextColor(Color.parseColor("#222222"))
            gravity = Gravity.CENTER
        })
        addView(TextView(context).apply {
            text = "去认证"
            setTextColor(0xFF0F6EFF.toInt())
            gravity = Gravity.CENTER
        })
        setOnClickListener {
            ARouter.getInstance().build(ActivityRoute.PATH_PARENT_AUTH).navigation(context)
        }
    }
}
