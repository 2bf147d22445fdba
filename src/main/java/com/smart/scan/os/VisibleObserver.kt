/*
 * Tracks which activities are created and started through the application's lifecycle callbacks,
 * and tells registered listeners when the app goes to the background or returns to the front. The
 * companion creates a single instance on first use and registers it with the application. The stop
 * that leaves no activity started reports invisible and switches tracking off. The next start that
 * finds tracking off arms a pending flag, and the following resume reports visible. Notices run on
 * the main thread, and each listener can skip activity class names it ignores.
 */
package com.smart.scan.os

import appcontext.AppContextHolder
import app.logging.MagicianLogger

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.smart.scan.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 跟踪 Activity 生命周期，在应用切到前台/后台时通知 `Listener`
 */
class VisibleObserver(val application: Application) : Application.ActivityLifecycleCallbacks {

    companion object {
        const val TAG = "VisibleObserver"

        /**
         * Holds the process-wide observer, which getInstance creates on first call through
         * initialize.
         */
        private var instance : VisibleObserver? = null

        @JvmStatic
        fun getInstance(): VisibleObserver {
            if (instance == null) {
                initialize()
            }
            return instance!!
        }

        fun enableTracking() {
            instance?.tracking = true
        }

        @JvmStatic
        fun initialize() {
            // A second initialize does not register the callbacks again. It only turns tracking
            // back on, which also stops the next start from arming a visible notice.
            instance?.let {
                enableTracking()
                return
            }

            instance = VisibleObserver(AppContextHolder.getApplication()).apply {
                application.registerActivityLifecycleCallbacks(this)
            }
        }
    }

    /**
     * True while the app counts as in front. It starts true, so the first launch after
     * registration sends no visible notice; only a return from the background does.
     */
    private var tracking = true
    /**
     * Set by a start that finds tracking off and consumed by the next resume, so visible is sent
     * once an activity is resumed, not merely started.
     */
    private var pendingVisible = false

    private val listeners = ArrayList<Listener>()

    /**
     * 缓存 Activity，这些 Activity 是 Started 状态，对用户来说可以看到的
     */
    val startedActivities = ArrayList<Activity>()

    //  缓存 Activities
    val createdActivities = ArrayList<Activity>()

    //  最近一次 Resumed 的 Activity
    private var currentActivity: Activity? = null

    /**
     * 是否有用户可见的 Activity
     * @param ignoreActivities 判断时忽略这些 Activities
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun hasVisibleActivity(ignoreActivities: List<Class<out Activity>>? = null): Boolean {
        if (startedActivities.isEmpty()) return false
        if (ignoreActivities.isNullOrEmpty()) return true

        // Visible if any started activity's class is outside the ignore list; for example, with A
        // and B started and only A ignored, B makes this true.
        startedActivities.forEach {
            if (!ignoreActivities.contains(it.javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * 在主线程通知未忽略该 Activity 的 Listener：应用可见
     */
    private fun notifyVisible(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "notifyVisible: activity = $activity, listeners.size = ${listeners.size}: $listeners")
        // Each notice launches on the main dispatcher, so listeners run after this lifecycle
        // callback returns, not inside it.
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach {
                // Matching uses the fully qualified class name, so a listener's ignore list must
                // use that form.
                val activityName = activity.javaClass.name
                if (!it.isIgnored(activityName)) it.onVisible()
            }
        }
    }

    /**
     * 在主线程通知未忽略该 Activity 的 Listener：应用不可见
     */
    private fun notifyInvisible(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "notifyInvisible: activity = $activity, listeners.size = ${listeners.size}: $listeners")
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach {
                val activityName = activity.javaClass.name
                if (!it.isIgnored(activityName)) it.onInvisible()
            }
        }
    }

    fun addListener(listener: Listener) {
        MagicianLogger.verbosePlain(TAG, "addListener: $listener")
        listeners.add(listener)
    }

    fun replaceListener(listener: Listener) {
        MagicianLogger.verbosePlain(TAG, "removeAllAndAddListener: $listener")
        listeners.clear()
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        MagicianLogger.verbosePlain(TAG, "removeListener: $listener")
        listeners.remove(listener)
    }

    fun findCurrentActivity(): Activity? {
        Log.d(TAG, "getCurrentActivity: $currentActivity")
        return currentActivity
    }

    fun getTopActivity(): Activity? {
        // The last element is the most recently started activity among those still started.
        return if (startedActivities.size == 0) null else startedActivities.get(startedActivities.size -1)

    }

    fun getMainActivity(): MainActivity? {
        Log.d(TAG, "getMainActivity")
        for (activity in startedActivities) {
            if (activity is MainActivity) {
                return activity
            }
        }
        return null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MagicianLogger.verbosePlain(TAG, "onActivityCreated: $activity")
        if (!createdActivities.contains(activity)) {
            createdActivities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "onActivityDestroyed: $activity")
        createdActivities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "onActivityPaused: $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "onActivityResumed: $activity")
        currentActivity = activity
        if (pendingVisible) {
            notifyVisible(activity)
            pendingVisible = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        MagicianLogger.verbosePlain(TAG, "onActivitySaveInstanceState: $activity")
    }

    //  从后台回到前台时，标记待通知可见，在 onActivityResumed 中通知
    override fun onActivityStarted(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "onActivityStarted: $activity")

        if (!startedActivities.contains(activity)) {
            startedActivities.add(activity)
        }

        if (tracking) {
            return
        }

        // Trace: A stops, the list empties, invisible is sent and tracking goes off. A starts
        // again, the size is 1, so pendingVisible is set and onActivityResumed then sends visible.
        if (startedActivities.size == 1) pendingVisible = true

        tracking = true
    }

    override fun onActivityStopped(activity: Activity) {
        MagicianLogger.verbosePlain(TAG, "onActivityStopped: $activity")
        startedActivities.remove(activity)
        if (startedActivities.size == 0) {
            // With nothing started there is no current activity, since it is otherwise only
            // replaced on the next resume.
            currentActivity = null
        }

        if (!tracking) {
            return
        }

        if (startedActivities.size == 0) {
            // Drops a pending visible that no resume consumed, so a start followed by a stop
            // without a resume sends only the invisible notice.
            pendingVisible = false
            notifyInvisible(activity)
        }

        // Only the stop that leaves no Activity started turns tracking off. Starts then arm the
        // visible notice again.
        if (startedActivities.size == 0) tracking = false
    }

    interface Listener {
        fun onVisible()

        fun onInvisible() {}

        /**
         * 忽略自身监听的 Activities 的可见性回调
         */
        fun ignoreActivities(): List<String>? {
            // Null means the listener ignores no activity.
            return null
        }
    }

    private fun Listener.isIgnored(activityName: String?): Boolean {
        // An empty or null name is never ignored, so the listener is notified.
        if (TextUtils.isEmpty(activityName)) return false
        val list = ignoreActivities()
        return list != null && list.contains(activityName)
    }

}
