/*
 * Tracks a free trial through three stored values: an on/off switch, a duration in seconds and a
 * start timestamp in milliseconds. setTrial must store a positive duration and turn the switch on
 * before isTrialMode can return true. The first showTrialDialog call records the start time. Every
 * later check compares the time elapsed since that start against the duration. clearTrialStartTime
 * removes the start time, so the next dialog starts a fresh trial period.
 */
package app.trial

import android.app.Activity
import app.service.ServiceLocator
import app.util4.PreferenceStore as CacheStore
import app.util4.TimeFormatter
import com.lib.bizcommon.ui.dialog.TwoButtonDialog
import com.lib.service.data.WlbEvent

/**
 * 试用模式管理器
 * 管理用户的试用时间，处理试用期开始、结束等逻辑
 */
object TrialModeManager {

        /**
         * Holds the wall-clock time in milliseconds when the trial first started; it is written
         * once and kept until it is cleared.
         */
        private const val KEY_TRIAL_START_TIME = "key_trial_start_time"
        /**
         * Holds the duration in seconds, because getTrialDuration multiplies the stored value by
         * 1000.
         */
        private const val KEY_TRIAL_TIME = "key_trial_time"
        private const val KEY_TRIAL_SWITCH = "key_trial_switch"

        /**
         * 是否显示试用，true：显示；false：不显示
         */
        fun isTrialMode(): Boolean {
            // 试用开关未打开
            if (!CacheStore.getBoolean(KEY_TRIAL_SWITCH, false)) {
                return false
            }

            // 用户已经是 vip，则不显示试用
            if (ServiceLocator.getAccountService().isVipWithExpire()) {
                return false
            }

            // Returns true only if the switch is on, the account is not a VIP and the trial has
            // not run past its duration.
            return !isTrialExpired()
        }

        /**
         * 获取试用时长（毫秒）
         * @return 试用时长（毫秒）
         */
        fun getTrialDuration(): Long {
            // A missing key gives 0 instead of reading the default; for example, a stored 1800
            // becomes 1,800,000 ms.
            return if (CacheStore.contains(KEY_TRIAL_TIME)) {
                1000 * CacheStore.getLong(KEY_TRIAL_TIME, 0L)
            } else {
                0L
            }
        }

        /**
         * 判断本轮免费试用是否结束
         * @return true:已结束；false:未结束
         */
        fun isTrialExpired(): Boolean {
            // 获取试用时长（毫秒）
            val trialTime = getTrialDuration()
            // A zero or negative duration, including a missing one, counts as expired, so
            // isTrialMode returns false.
            if (trialTime <= 0L) {
                return true
            }

            // 获取已试用的时间
            val elapsedTime = getTrialElapsed()
            // The comparison is strict, so the trial is not expired while the elapsed time exactly
            // equals the duration; before any start time is recorded, the elapsed time is 0 and
            // the trial is not expired.
            return elapsedTime > trialTime
        }

        /**
         * 获取已使用的试用时间（毫秒）
         * @return 已使用的试用时间（毫秒）
         */
        fun getTrialElapsed(): Long {
            // 未记录开始时间时视为尚未开始试用
            if (!CacheStore.contains(KEY_TRIAL_START_TIME)) {
                return 0L
            }

            val startTime = getTrialStartTime()
            // A stored start time that is zero or negative is treated as not started, the same as
            // a missing one.
            return if (startTime <= 0) {
                0L
            } else {
                // The elapsed time is the difference between two wall-clock readings, so it
                // follows any change to the device clock.
                System.currentTimeMillis() - startTime
            }
        }

        /**
         * 获取试用开始时间
         * @return 试用开始时间，单位ms
         */
        fun getTrialStartTime(): Long {
            return CacheStore.getLong(KEY_TRIAL_START_TIME, 0L)
        }

        /**
         * 保存试用开关与试用时长
         * @param trialTime 试用时长
         */
        fun setTrial(switch: Boolean, trialTime: Long) {
            CacheStore.putBoolean(KEY_TRIAL_SWITCH, switch)
            // Overwrites both values but leaves the start time alone, so a trial already running
            // keeps counting against the new duration.
            CacheStore.putLong(KEY_TRIAL_TIME, trialTime)
        }

        /**
         * 记录试用开始时间
         */
        fun recordTrialStart() {
            // 只有当没有试用开始时间记录时才记录，避免多次记录
            if (!CacheStore.contains(KEY_TRIAL_START_TIME)) {
                // The first call wins; later calls keep the original start, so the elapsed time
                // keeps growing across repeated dialogs.
                CacheStore.putLong(KEY_TRIAL_START_TIME, System.currentTimeMillis())
            }
        }

        /**
         * 清空试用开始时间
         */
        fun clearTrialStartTime() {
            // After removal, getTrialElapsed returns 0 and the next recordTrialStart stores a new
            // start time.
            CacheStore.remove(KEY_TRIAL_START_TIME)
        }

        /**
         * 显示试用模式弹窗
         * 用户提示当前为试用模式，剩余时长为多少，并提供「免费试用」、「开通会员」按钮
         *
         * @param activity 当前Activity，为空时不显示
         * @param negativeListener 「开通会员」按钮点击监听
         * @param positiveListener 「免费试用」按钮点击监听
         */
        fun showTrialDialog(
            activity: Activity?,
            negativeListener: TwoButtonDialog.NegativeClickListener?,
            positiveListener: TwoButtonDialog.PositiveClickListener?
        ) {
            // Returning here comes before recordTrialStart, so a null activity neither starts the
            // trial nor reports the show event.
            if (activity == null) {
                return
            }

            // The start is recorded before the elapsed time is read, so on the first show the
            // elapsed time is about 0 and the remaining time equals the full duration.
            recordTrialStart()

            val trialDuration = getTrialDuration()
            val trialDurationText = TimeFormatter.formatCompact(trialDuration)

            val trialElapsed = getTrialElapsed()
            // For example, a duration of 600,000 ms with 150,000 ms elapsed leaves 450,000 ms to
            // format.
            val trialRemaining = trialDuration - trialElapsed
            val trialRemainingText = TimeFormatter.formatCompact(trialRemaining)

            // 创建并显示弹窗
            TwoButtonDialog.create(activity)
                .setTitleText("试用福利")
                .setContentText("您有${trialDurationText}的免费试用机会\n也可开通终身会员使用\n试用时间剩余$trialRemainingText")
                .setContentCentered(true) // 设置文字居中
                .setNegativeText("开通会员") // 左侧按钮：开通会员
                .setNegativeListener { dialog ->
                    negativeListener?.onButtonClicked(dialog)

                    // 上报开通会员点击
                    ServiceLocator.getStatisticsService().sendEvent(
                        WlbEvent.WlbEventBuilder("click")
                            .withType("vip")
                            .withPageName("try")
                            .build()
                    )
                }
                .setPositiveText("免费试用") // 右侧按钮：免费试用
                .setPositiveListener { dialog ->
                    // 用户点击免费试用，调用上级/外部点击监听
                    positiveListener?.onButtonClicked(dialog)

                    // 上报免费试用点击
                    ServiceLocator.getStatisticsService().sendEvent(
                        WlbEvent.WlbEventBuilder("click")
                            .withType("yes")
                            .withPageName("try")
                            .build()
                    )
                }
                .show()

            // 上报弹窗显示
            ServiceLocator.getStatisticsService().sendEvent(
                WlbEvent.WlbEventBuilder("show")
                    .withType("window")
                    .withPageName("try")
                    .build()
            )
        }
    }
