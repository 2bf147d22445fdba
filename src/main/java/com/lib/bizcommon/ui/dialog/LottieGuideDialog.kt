/*
 * Shows a fixed-width, non-cancelable guide dialog with a title, text and an optional Lottie
 * animation from assets, and can limit it to one display per feature name through a stored flag.
 * The companion sets the private title, content and path fields before calling show, because
 * onCreate and initView read them when the dialog is first shown; setting them later does not
 * update the views.
 */
package com.lib.bizcommon.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.listener.SafeClickListener
import app.util4.PreferenceStore
import app.util4.ScreenUtils
import com.airbnb.lottie.LottieAnimationView
import com.lib.base.util.ktx.lazyDialogView
import com.lib.bizcommon.R
import app.dialog2.BaseDialog
import kotlin.jvm.JvmStatic

/**
 * 根据指定文案+lottie，显示相应功能引导。
 */
class LottieGuideDialog : BaseDialog {

    constructor(context: Context) : this(context, R.style.Dialog_Common)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    /**
     * Passes false as the cancelable flag while still registering the listener.
     */
    constructor(context: Context, cancelListener: DialogInterface.OnCancelListener?)
        : super(context, false, cancelListener)

    private val tvTitle by lazyDialogView<TextView>(R.id.tv_title)
    private val tvContent by lazyDialogView<TextView>(R.id.tv_content)
    private val tvUseNow by lazyDialogView<TextView>(R.id.tv_use_now)
    private val vLottie by lazyDialogView<LottieAnimationView>(R.id.lottie)

    private var title = ""
    private var content = ""
    private var lottieAssetsPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_lottie_guide, null)
        // Width is 282 dp converted to pixels; height follows the content.
        setContentView(dialogView, ViewGroup.LayoutParams(ScreenUtils.dpToPx(282), ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
    }

    private fun initView() {
        tvTitle.text = title
        tvContent.text = content
        // An empty path, as given for unknown feature names, leaves the animation view unset.
        if (lottieAssetsPath.isNotEmpty()) {
            vLottie.setAnimation(lottieAssetsPath)
            vLottie.playAnimation()
        }
        tvUseNow.setOnClickListener(SafeClickListener { dismiss() })
    }

    /**
     * Stops the animation before closing; any exception from either step is printed and swallowed.
     */
    override fun dismiss() {
        try {
            vLottie.cancelAnimation()
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * 显示提示功能引导窗口
         * @return 功能引导是否展示成功
         */
        @JvmStatic
        fun showDialog(activity: Activity, title: String?, content: String?, lottieAssetsPath: String): Boolean {
            // Returns false only if building or showing throws, so callers can tell whether the
            // guide appeared.
            return try {
                val dialog = LottieGuideDialog(activity)
                dialog.title = title ?: ""
                dialog.content = content ?: ""
                dialog.lottieAssetsPath = lottieAssetsPath
                dialog.show()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * 显示提示功能引导窗口（仅显示一次）
         */
        @JvmStatic
        fun showDialogOnce(activity: Activity, functionName: String?) {
            // A null name yields the key suffix "null", so all null calls share one flag.
            val key = "key_guide_showed_$functionName"
            if (PreferenceStore.getBoolean(key, false)) {
                return
            }
            val content: String
            val assetsPath: String
            // Unlisted names still show a dialog titled with the name, but with empty text and no
            // animation.
            when (functionName) {
                "试卷还原" -> {
                    content = "一键去除试卷手写"
                    assetsPath = "lottie/ex_sjhy/data.json"
                }
                "试卷擦除" -> {
                    content = "一键去除试卷手写"
                    assetsPath = "lottie/ex_sjhy/data.json"
                }
                "试卷识别" -> {
                    content = "提取试卷文字"
                    assetsPath = "lottie/ex_sjsb/data.json"
                }
                else -> {
                    content = ""
                    assetsPath = ""
                }
            }
            // The flag is saved only after a successful show, so a failed attempt is retried on
            // the next call.
            if (showDialog(activity, functionName, content, assetsPath)) {
                PreferenceStore.putBoolean(key, true)
            }
        }

    }

}
