/*
 * Entry activity that routes AR measuring to a suitable backend and then closes itself. launch
 * turns a scan result into a string map of feature fields and opens this route with it. onCreate
 * gets the AR service, injects those extras into the annotated fields and picks one of three
 * paths: the Huawei AR activity, the ARCore activity, or the prompt dialog when neither is
 * supported. Every branch, including a missing service, ends with finish, so this activity never
 * stays on screen.
 */
package com.smart.scan.armeasure

import appcontext.AppContextHolder
import router.ServiceRouter
import bridge.BridgeParams
import android.os.Bundle
import app.scan.result.toFeatureEntryData
import app.toast.ToastUtils2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.service_armeasure.IArMeasureService
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.route.Router
import java.util.HashMap

@Route(path = "/ar/activity/armeasure",name = "AR测距页面")
class ArMeasureEntranceActivity: ImmersiveActivity() {
    @JvmField
    @Autowired(name = "key_feature_name")
    var featureName: String? = null

    @JvmField
    @Autowired(name = "key_statistics_type")
    var statisticsType: String? = null

    @JvmField
    @Autowired(name = "key_group")
    var group: String? = null

    @JvmField
    @Autowired(name = "key_type")
    var type: String? = null

    @JvmField
    @Autowired(name = "key_group_name")
    var groupName: String? = null

    @JvmField
    @Autowired(name = "tabType")
    var tabType: String? = null

    @JvmField
    @Autowired(name = "measureType")
    var measureType: String? = "0"

    /**
     * Packs the injected fields into bridge params; any field that was not passed in the launch
     * map stays null here.
     */
    private fun toFeatureJson(): BridgeParams {
        val featureEntryData = FeatureEntryData(
            groupType = group,
            groupName = groupName,
            featureName = featureName,
            type = type,
            statisticsType = statisticsType,
            tabType = tabType
        ).toJsonObject()
        return featureEntryData
    }

    companion object{
        @JvmStatic
        fun launch(bean: ScanResultBean,from: String?) {
            navigateToMeasure(bean,from)
        }


        private fun navigateToMeasure(resultBean: ScanResultBean,from: String?) {
            val bundle = HashMap<String, String>()
            val featureEntryData = resultBean.toFeatureEntryData()
            // Overwrites whatever tabType the scan result carried, even when from is null.
            featureEntryData.tabType = from
            bundle.putAll(featureEntryData.toOriginMap())
            bundle["key_check_vip"] = "1"
            // 测高功能进入测高模式
            if (resultBean.funcName?.contains("测高") == true){
                bundle["measureType"] = "1"
            }else{
                bundle["measureType"] = "0"
            }
            Router.openActivityUrl(
                "/ar/activity/armeasure",
                bundle
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val armeasureService = IArMeasureService.getInstance()
        if (armeasureService == null){
            ToastUtils2.showShortToast(R.string.not_support_this_function)
            finish()
            return
        }
        // Injection must come before toFeatureJson and the measureType read below, otherwise those
        // would see only the declared defaults.
        ServiceRouter.getInstance().inject(this)
        // The Huawei check comes first and always returns, so Huawei devices never reach the
        // supportAr or ARCore branch.
        if(armeasureService.isHuaweiProduct(AppContextHolder.context())){
            if (armeasureService.supportHwAr(AppContextHolder.context())){
                // Only the Huawei path receives measureType, falling back to "0" if the injected
                // value is null; the ARCore path gets the feature params alone.
                armeasureService.startHwArActivity(AppContextHolder.context(), measureType ?: "0", toFeatureJson())
                finish()
            }else{
                // Passing true makes the prompt show the Huawei wording, plugin request and "hwar"
                // event type.
                ArMeasurePromptDialog.show(true)
                finish()
            }
            return
        }

        if (!armeasureService.supportAr(AppContextHolder.context())){
            ArMeasurePromptDialog.show()
            finish()
        }else{
            armeasureService.startArCoreActivity(AppContextHolder.context(),toFeatureJson())
            finish()
        }
    }

}
