/*
 * Lets the user mark points on an image to measure an area, then opens a result screen. start()
 * builds the launch intent from a parcelable scan result plus extra string params. onCreate
 * decodes that result's image file on an IO coroutine and hands it to the AreaView on the main
 * thread, then wires four operator buttons. Each button handler, and the view's canvasPoint
 * callback, re-queries the view's hasPoints and needsMorePoints to decide which buttons are
 * enabled. The result button proceeds only when the view validates and a scan result was received,
 * passing on the view's bitmap, its area and the incoming tabType.
 */
package com.smart.scan.area

import appcontext.AppContextHolder
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.util4.BitmapUtils
import com.lib.base.actiivty.ImmersiveActivity
import com.smart.area.AreaDialog
import com.smart.area.AreaView
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityAreaCalcBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AreaCalcActivity : ImmersiveActivity(), AreaView.LineClickListener {
    lateinit var dataBinding: ActivityAreaCalcBinding
    private var bitmap: Bitmap? = null
    /**
     * Read from the intent in onCreate; if the extra is missing it stays null and the result
     * button does nothing.
     */
    var resultBean: ScanResultBean? = null

    companion object {
        const val resultBeanKey = "key_result_bean"

        @JvmStatic
        fun start(bean: ScanResultBean, params: Map<String, String>?): Unit {
            val intent = Intent(AppContextHolder.getContext(), AreaCalcActivity::class.java)
            intent.putExtra(resultBeanKey, bean)
            // Each entry becomes a string extra; onResultClick later reads tabType back from this
            // intent.
            params?.entries?.forEach { entry -> intent.putExtra(entry.key,entry.value) }
            //发射源 非 Activity 类，增加 Flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getContext().startActivity(intent)
        }
        /**
         * Resets the view, then runs the same two-query button refresh that follows every view
         * change.
         */
        private fun onRedoClick(activity: AreaCalcActivity,view: View) {
            activity.dataBinding.areaView.reset()
            activity.setUndoEnabled(activity.dataBinding.areaView.hasPoints())
            activity.setRedoEnabled(activity.dataBinding.areaView.needsMorePoints())
        }
        private fun onClearClick(activity: AreaCalcActivity,view: View) {
            activity.dataBinding.areaView.undo()
            activity.setUndoEnabled(activity.dataBinding.areaView.hasPoints())
            activity.setRedoEnabled(activity.dataBinding.areaView.needsMorePoints())
        }
        private fun onUndoClick(activity: AreaCalcActivity,view: View) {
            activity.dataBinding.areaView.updateState()
            activity.setUndoEnabled(activity.dataBinding.areaView.hasPoints())
            activity.setRedoEnabled(activity.dataBinding.areaView.needsMorePoints())
        }
        private fun onResultClick(activity: AreaCalcActivity,view: View) {
            val validate = activity.dataBinding.areaView.validate()
            if (validate) {
                val resultBean = activity.resultBean
                if (resultBean != null) {
                    val bm = activity.dataBinding.areaView.bitmap
                    val area = activity.dataBinding.areaView.getArea()
                    val params = HashMap<String, String>()
                    val tabType = activity.intent.getStringExtra("tabType")
                    // A missing tabType is forwarded as an empty string rather than omitted.
                    params["tabType"] = tabType?: ""
                    AreaResultActivity.launch(activity,bm, area, resultBean,params)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_area_calc)
        dataBinding.titleBar.setTitle("面积测量")
        resultBean = intent.getParcelableExtra(resultBeanKey)

        // Decoding runs off the main thread, so until the inner Main coroutine runs, the view has
        // no image and no line click listener, and bitmap may still be null.
        CoroutineScope(Dispatchers.IO).launch {
            bitmap = BitmapUtils.decodeFilePath(resultBean?.filePath)
            //递交 UI Task
            CoroutineScope(Dispatchers.Main).launch {
                dataBinding.areaView.setImageBitmap(bitmap)
                dataBinding.areaView.setLineClickListener(this@AreaCalcActivity)
            }
        }

        dataBinding.areaOperatorBinding.redoButton.setOnClickListener { onRedoClick(this,it) }
        dataBinding.areaOperatorBinding.clearButton.setOnClickListener { onClearClick(this,it) }
        dataBinding.areaOperatorBinding.undoButton.setOnClickListener { onUndoClick(this,it) }
        dataBinding.areaOperatorBinding.resultButton.setOnClickListener { onResultClick(this,it) }
        //重置 undo，redo button
        setUndoEnabled(false)
        setRedoEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same instance was passed to the area view in onCreate.
        bitmap?.recycle()
    }
    /**
     * Toggles clearButton, whose click runs the view's undo; the disabled state is drawn at 0.33
     * alpha.
     */
    fun setUndoEnabled(enabled: Boolean) {
        dataBinding.areaOperatorBinding.clearButton.isEnabled = enabled
        dataBinding.areaOperatorBinding.clearButton.alpha = if (enabled) 1f else 0.33f
    }
    /**
     * Toggles undoButton, whose click runs the view's updateState.
     */
    fun setRedoEnabled(enabled: Boolean) {
        dataBinding.areaOperatorBinding.undoButton.isEnabled = enabled
        dataBinding.areaOperatorBinding.undoButton.alpha = if (enabled) 1f else 0.33f
    }
    /**
     * Callback from the area view; it refreshes both button states from the view's current points.
     */
    override fun canvasPoint() {
        setUndoEnabled(dataBinding.areaView.hasPoints())
        setRedoEnabled(dataBinding.areaView.needsMorePoints())
    }

    override fun setLineWidth() {
        // Asks for a length and unit, then passes both to the view's applyEdgeLength.
        AreaDialog.show(this, object : AreaDialog.AreaDialogClickedListener {
            override fun onPositiveButtonClicked(v: Float, unit: String) {
                dataBinding.areaView.applyEdgeLength(v, unit)
            }
        })
    }

    override fun getStep(step: String) {
        // An empty step string leaves the current tip unchanged.
        if (step.isNotEmpty()) {
            dataBinding.tipsText.setText(step)
        }
    }

    override fun goResult() {
        // 点选完之后显示结果
        val area = dataBinding.areaView.getArea()
        // The area value is shown as is, with no formatting or unit.
        dataBinding.tipsText.setText("面积为：$area")
    }

}
