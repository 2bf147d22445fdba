/*
 * Uploads batches of recorded events and backs off when uploads keep failing. doCommit asks the
 * subclass for the events to post and sends them. On success it resets the failure state and has
 * the subclass remove the uploaded snapshot. On failure it counts consecutive failures, and from
 * the third onward it pauses the loop for a delay that starts at five minutes, doubles each time
 * and is capped at one hour. The loop then resumes, so retries continue until an upload succeeds.
 */
package com.pelvivia.internal.commiter;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.util.WlbCollectionUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 事件提交抽象类，一个或多个事件的提交，提交总的策略如下：<br>
 * 提交：单个事件触发提交的逻辑<br>
 * 重试：某个事件提交失败后，延迟几次继续提交<br>
 * 延迟：某个事件提交失败后，不断增加延迟时间，时间不超过1个小时循环提交<br>
 * 无限循环：不断提交，直到提交完成<br>
 */
abstract class AbsEventsCommiter extends AbsCommiter {
    /**
     * Most recent backoff delay in milliseconds; 0 means no backoff has been applied since the
     * last success.
     */
    private long               mDelayMillis;
    /**
     * Consecutive failures since the last success; it is not reset when a delay is applied, so
     * every failure from the third onward schedules a longer delay.
     */
    private int                mFailCount;
    protected final IEventRecorder mEventRecorder;

    public AbsEventsCommiter(IClientImpl client, IEventRecorder eventRecorder) {
        super(client);
        mEventRecorder = eventRecorder;
    }

    private void clearRetryTag() {
        mFailCount = 0;
        mDelayMillis = 0;
    }

    private void delayIfContinueFail() {
        mFailCount++;
        getLogger().e("fail count %d", mFailCount);
        // 满足重试规则
        if (mFailCount >= 3) {
            // 计算递增延迟时长
            long delayMills = getDelayMillis();
            getLogger().e("retry after %d millis", delayMills);
            // 主项目上传时，需要进行自报
            if (getClientHandler().isMainProject()) {
                // Only the main project reports its own retry delay.
                SelfReporter.reportCommitRetry(getContext(), delayMills);
            }
            // 启动延迟循环,无限提交
            delayLoop(TimeUnit.MILLISECONDS, delayMills);
        }
    }

    private long getDelayMillis() {
        if (mDelayMillis == 0) {
            // 第一次延迟5分钟
            mDelayMillis = TimeUnit.MINUTES.toMillis(5);
        } else {
            // 从第二次开始，时长递增*2，最大一个小时
            mDelayMillis = Math.min(TimeUnit.HOURS.toMillis(1), mDelayMillis * 2);
        }
        return mDelayMillis;
    }

    @Override
    public void doCommit() {
        IClientImpl client = getClientHandler();
        String projectName = client.getProjectName();
        // 获取要上传的事件
        List<IEvent> eventList = getPostEvents(client);
        // A null or empty batch sends no request and leaves the failure counters unchanged.
        if (WlbCollectionUtils.isNotValid(eventList)) {
            return;
        }
        // 上传请求
        boolean isSuccess = postEvents(client, eventList);
        if (isSuccess) {
            // 提交成功后
            getLogger().d("%s, commit success", projectName);
            // 清除重试tag
            clearRetryTag();
            // 移除快照中的事件
            removePostEvents();
        } else {
            // 提交失败，继续重试
            delayIfContinueFail();
        }
    }

    /**
     * 将事件列表的实体提取出来
     * @param eventJsonList
     * @return
     */
    public List<JSONObject> extractDataList(List<EventJsonData> eventJsonList) {
        // Returns null for a null or empty input; invalid entries are skipped, so the result can
        // be shorter than the input.
        if (WlbCollectionUtils.isNotValid(eventJsonList)) {
            return null;
        }
        List<JSONObject> result = new LinkedList<JSONObject>();
        for (EventJsonData eventJson : eventJsonList) {
            if (!EventUtils.isEventValid(eventJson)) {
                continue;
            }
            result.add(eventJson.getData());
        }
        return result;
    }

    /**
     * 获取将要发送的事件
     * @param client
     * @return
     */
    public abstract List<IEvent> getPostEvents(IClientImpl client);

    /**
     * 上传事件
     * @param client
     * @param eventList
     * @return
     */
    public abstract boolean postEvents(IClientImpl client, List<IEvent> eventList);

    /**
     * 请求成功后，从事件快照中移除已上传事件
     */
    public abstract void removePostEvents();

    @Override
    public void startLoopCommit() {
        // 开启循环提交
        startLoop(TimeUnit.SECONDS, WlbConfigure.getSendIntervalSeconds());
    }
}
