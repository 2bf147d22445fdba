/*
 * Translucent prompt activity shown when AR measuring is not supported on the device. show starts
 * it from the application context and passes a flag that says whether the Huawei path applies.
 * onCreate reads that flag and builds the message from a template filled with the device name,
 * colouring keywords red. It then logs a "show" event. Each of the three buttons logs a "click"
 * event with its position and the type "hwar" or "arcore", then finishes; the download button also
 * requests the matching plugin first.
 */
package com.smart.scan.armeasure

import appcontext.AppContextHolder
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device2.StatisticsReporter2
import app.links.WebUrls
import app.service.ServiceLocator
import app.toast.ToastUtils2
import app.util4.RomUtils
import app.util4.StatusBarHelper
import talvedex.TalveDexManager
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.service.data.WebConfig
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import home.HomeInfoManager

class ArMeasurePromptDialog : ImmersiveActivity() {

    companion object{
        const val KEY_IS_HUAWEI : String = "key_is_huawei"

        fun show(isHuawei :Boolean = false,){
            Intent(AppContextHolder.context(),ArMeasurePromptDialog::class.java).let {
                // NEW_TASK is required because the start comes from the application context rather
                // than from an activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.putExtra(KEY_IS_HUAWEI,isHuawei)
                AppContextHolder.context().startActivity(it)
            }
        }
    }

    private val ivClose: ImageView by lazyActivityViewById(R.id.iv_close)
    private val tvContent: TextView by lazyActivityViewById(R.id.tv_content)
    private val tvDownloadArCore: TextView by lazyActivityViewById(R.id.tv_download_arcore)
    private val tvCallCenter: TextView by lazyActivityViewById(R.id.tv_call_center)
    private var isHuawei = false
    private val highlightWords = arrayListOf("插件", "下载/更新" , "联系客服")
    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        setTranslucentStatusBar()
        StatusBarHelper.setStatusBarFontDark(this,false)
        setContentView(R.layout.dialog_ar_measure_prompt)
        // A missing intent or extra counts as the non-Huawei case.
        isHuawei = intent?.getBooleanExtra(KEY_IS_HUAWEI,false) ?: false
        setupContent()
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("show")
                .withType(
                    if (isHuawei)"hwar"
                    else "arcore"
                )
                .withPageName("prompt")
                .build()
        )
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so closing uses the same fade pair as opening in onCreate.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
    }

    private fun setupContent() {
        // The template's format placeholder is filled with getDeviceModel, so the chosen string
        // resource must hold one placeholder for the name.
        val template = if (isHuawei)AppContextHolder.context().getString(R.string.hw_ar_measure_not_support_tip).format(getDeviceModel())
        else AppContextHolder.context().getString(R.string.ar_measure_not_support_tip).format(getDeviceModel())
        val spannable = SpannableStringBuilder(template)
        highlightWords.forEach { word ->
            val index = template.indexOf(word)
            if (index >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    index,
                    index + word.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        tvContent.setText(spannable)
        ivClose.setOnClickListener {
            onCloseClick(it)
        }
        tvDownloadArCore.setOnClickListener {
            onDownloadClick(it)
        }
        tvCallCenter.setOnClickListener {
            onCallCenterClick(it)
        }
    }

    private fun onCallCenterClick(view: View) {
        StatisticsReporter2.openH5Page(
            targetUrl = WebUrls.getCallCenterUrl(),
            config = WebConfig().immersiveStatusBar(false)
                .extras("adjustResize", "1")
                .bgTransparent(false)
                .statusBarFontDark(true)
        )

        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click")
                .withType(
                    if (isHuawei)"hwar"
                    else "arcore"
                )
                .withPageName("prompt")
                .withPosition("callcenter")
                .build()
        )
        finish()
    }

    private fun onDownloadClick(view: View) {
        if (isHuawei){
           // On Huawei devices below Android Q only a toast is shown and no plugin is requested,
           // but the click is still logged and the prompt still closes.
           if (RomUtils.isBelowAndroidQ()){
               ToastUtils2.showShortToast("您暂不支持该插件，请联系客服")
           }else{
               val arCoreHW = HomeInfoManager.getArCoreHW()
               TalveDexManager.requestHuaweiPlugin(arCoreHW,false)
           }
        }else{
            val googleARCore = HomeInfoManager.getArCore()
            TalveDexManager.requestGooglePlugin(googleARCore,false)
        }
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click")
                .withType(
                    if (isHuawei)"hwar"
                    else "arcore"
                )
                .withPageName("prompt")
                .withPosition("download")
                .build()
        )
        finish()
    }

    private fun onCloseClick(it: View?) {
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click")
                .withType(
                    if (isHuawei)"hwar"
                    else "arcore"
                )
                .withPageName("prompt")
                .withPosition("close")
                .build()
        )
        finish()
    }

    /**
     * Falls back step by step, treating null and empty the same. It tries the statistics model,
     * then the brand, then Build.MANUFACTURER, then a fixed placeholder text. For example, an
     * empty model with brand "X" returns "X".
     */
    private fun getDeviceModel(): String {
        var string = ServiceLocator.getStatisticsService().model
        if (string.isNullOrEmpty()){
            string = ServiceLocator.getStatisticsService().brand
        }
        if (string.isNullOrEmpty()){
            string = Build.MANUFACTURER
        }
        if (string.isNullOrEmpty()){
            string = "暂未识别"
        }
        return string
    }
}
