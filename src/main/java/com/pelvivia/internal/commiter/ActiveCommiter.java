/*
 * Sends a two-stage report per IMSI, a "newly" report first and then an "active" report, tracked
 * in a record that ActiveStrategy loads and saves. The newly report is sent once foreground time
 * since launch reaches a configured threshold, and it stamps the record's launch time. The active
 * report waits until a configured interval has passed since that stamp and a second foreground
 * threshold is met. The record's hasSendNewly and hasSendActive flags select the stage. Unmet
 * conditions pause the loop for exactly the remaining time, and three failed posts pause it for an
 * hour.
 */
package com.pelvivia.internal.commiter;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodyActive;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbLogger;

import java.util.concurrent.TimeUnit;

public class ActiveCommiter extends AbsCommiter {
    /**
     * Shared by both stages; any successful post resets it, and doCommit resets it after applying
     * the one-hour pause.
     */
    private int          mRetryCount;
    private final String mTag;

    public ActiveCommiter(IClientImpl client) {
        super(client);
        mTag = "ActCmt-" + client.getProjectName();
    }

    private void commitActive(IClientImpl client, ActiveStrategy.ActiveRecord record) {
        WlbLogger.t(mTag).d("commitActive");
        Context context = client.getContext();
        int firstLaunchInterval = ActiveStrategy.getActiveIntervalSeconds(context);
        // 检查激活距离【首次使用】的时间间隔,激活的时间点需要与首次使用进行时间发送偏移
        long intervalMillsNeed = TimeUnit.SECONDS.toMillis(firstLaunchInterval);
        // Earliest time the active report may be sent; with a launch stamp T and a 86400-second
        // interval, this is T + 86400000 ms, and at T + 3600000 the loop pauses for 82800000 ms.
        long activeMills = record.newlyLaunchTimeMills + intervalMillsNeed;
        if (System.currentTimeMillis() < activeMills) {
            WlbLogger.t(mTag).d("激活距离新增上报间隔还有%d小时", TimeUnit.MILLISECONDS.toHours(activeMills - System.currentTimeMillis()));
            delayLoop(TimeUnit.MILLISECONDS, activeMills - System.currentTimeMillis());
            return;
        }
        // 检查前台使用时长
        int useTimeNeed = ActiveStrategy.getActiveThrottleSeconds(context);
        long activeUseMills = TimeUnit.SECONDS.toMillis(useTimeNeed);
        long newlyLaunchUse = ForegroundRecorder.getStayMillisOfLaunch();
        if (newlyLaunchUse < activeUseMills) {
            WlbLogger.t(mTag).d("前台使用时间不足%d秒", useTimeNeed);
            // With a 60-second threshold and 45000 ms of foreground time, the loop pauses 15000 ms
            // and then rechecks.
            delayLoop(TimeUnit.MILLISECONDS, activeUseMills - newlyLaunchUse);
            return;
        }
        // 激活上报时间
        if (record.activeTimeMillis == 0) {
            record.activeTimeMillis = System.currentTimeMillis();
        }
        // 创建激活实体
        BodyActive bodyActivate = BodyActive.create(client, record.activeTimeMillis, useTimeNeed);
        WlbLogger.t(mTag).d("bodyActivate: %s", bodyActivate);
        if (bodyActivate == null) {
            // A null body returns without counting a retry or saving, so the next loop pass tries
            // again at the normal interval.
            return;
        }
        // 提交并结果
        SendDataResponse response = HttpRequestHelper.postActivateData(client, bodyActivate);
        WlbLogger.t(mTag).d("response: %s", response);
        if (response != null && response.isSuccess()) {
            // 成功重试次数清空
            mRetryCount = 0;
            // 已经成功激活
            record.hasSendActive = true;
        } else {
            // 失败重试次数递增
            mRetryCount++;
            WlbLogger.t(mTag).e("retry count %d", mRetryCount);
        }
        // 存储记录
        ActiveStrategy.saveRecordLocal(context, record);
    }

    /**
     * 新增逻辑
     * @param client
     * @param record
     */
    private void commitNewly(IClientImpl client, ActiveStrategy.ActiveRecord record) {
        WlbLogger.t(mTag).d("commitNewly");
        Context context = client.getContext();
        int throttleSeconds = ActiveStrategy.getNewlyThrottleSeconds(context);
        long throttleMillis = TimeUnit.SECONDS.toMillis(throttleSeconds);
        // 检查前台使用时长
        long launchStay = ForegroundRecorder.getStayMillisOfLaunch();
        // Same condition as launchStay < throttleMillis; the pause equals the missing foreground
        // time.
        if (launchStay < TimeUnit.SECONDS.toMillis(throttleSeconds)) {
            WlbLogger.t(mTag).d("前台使用时间不足%d秒", throttleSeconds);
            delayLoop(TimeUnit.MILLISECONDS, throttleMillis - launchStay);
            return;
        }
        // 新增上报时间
        if (record.newlyLaunchTimeMills == 0) {
            // This stamp is the base from which commitActive measures the required interval.
            record.newlyLaunchTimeMills = System.currentTimeMillis();
        }
        // 创建实体
        BodyActive bodyActivate = BodyActive.create(client, record.newlyLaunchTimeMills, throttleSeconds);
        WlbLogger.t(mTag).d("bodyActivate: %s", bodyActivate);
        if (bodyActivate == null) {
            return;
        }
        // 提交并结果
        SendDataResponse response = HttpRequestHelper.postActivateData(client, bodyActivate);
        WlbLogger.t(mTag).d("response: %s", response);
        if (response != null && response.isSuccess()) {
            // 成功重试次数清空
            mRetryCount = 0;
            // 已经新增上报
            record.hasSendNewly = true;
        } else {
            // 失败重试次数递增
            mRetryCount++;
            WlbLogger.t(mTag).e("retry count %d", mRetryCount);
        }
        // 存储记录
        ActiveStrategy.saveRecordLocal(context, record);
    }

    @Override
    public void doCommit() {
        // After three failed posts the loop pauses one hour and the counter is reset, giving three
        // more attempts afterwards.
        if (mRetryCount >= 3) {
            WlbLogger.t(mTag).e("retry count %d, deley 1h", mRetryCount);
            delayLoop(TimeUnit.HOURS, 1);
            mRetryCount = 0;
            return;
        }
        Context context = getContext();
        IClientImpl client = getClientHandler();
        // Without an IMSI no record can be looked up, so the loop just retries hourly.
        String imsi = WlbInfoUtils.getIMSI(context, "");
        if (TextUtils.isEmpty(imsi)) {
            WlbLogger.t(mTag).v("imsi is impty");
            delayLoop(TimeUnit.HOURS, 1);
            return;
        }
        // 检查记录
        ActiveStrategy.ActiveRecord record = ActiveStrategy.getOrCreateRecord(context, imsi);
        // Once the active report is sent, the loop keeps waking hourly without sending anything.
        if (record.hasSendActive) {
            WlbLogger.t(mTag).v("hasSendActive complete");
            delayLoop(TimeUnit.HOURS, 1);
            return;
        }
        WlbLogger.t(mTag).v("record=%s", record);
        // 新增已上报
        if (record.hasSendNewly) {
            // 发送激活
            WlbLogger.t(mTag).v("hasSendNewly, now send active");
            commitActive(client, record);
        } else {
            commitNewly(client, record);
        }
    }

    @Override
    public String getLogTag() {
        return mTag;
    }

    @Override
    public void startLoopCommit() {
        // 开启循环提交
        startLoop(TimeUnit.SECONDS, 30);
    }
}
