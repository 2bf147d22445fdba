/*
 * Checks that PicToWordObserver turns an Rx error into a RespWrapper delivered as a success
 * through a Single emitter, rather than as an error signal. Each case subscribes the observer to
 * an Observable that fails at once, wraps that subscription in Single.create so the emitter
 * receives the observer's output, and blocks for the wrapped result. A RemoteCodeException keeps
 * its code and message and leaves the data null, while a NoNetWorkException is mapped to code
 * 1001.
 */
package com.lib.aitutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lib.aitutor.api.PicToWordObserver;
import com.lib.aitutor.bean.PicToWordResponseData;
import com.lib.bizcommon.bean.RespWrapper;
import com.lib.remote.exception.NoNetWorkException;
import com.lib.remote.exception.RemoteCodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import io.reactivex.Single;

/** Non-stream AI tutor calls never throw to the caller: every failure comes back as a RespWrapper code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TutorObserverTest {

    @Test
    public void serverCodesAndNetworkFailuresBecomeCodesNotExceptions() {
        // blockingGet would throw if the emitter received an error, so getting a value at all
        // shows that the failure became a code.
        RespWrapper<PicToWordResponseData> remote = Single.<RespWrapper<PicToWordResponseData>>create(emitter ->
                Observable.<PicToWordResponseData>error(new RemoteCodeException(1027, "内容不合规"))
                        .subscribe(new PicToWordObserver(emitter))).blockingGet();
        assertFalse(remote.isOk());
        assertEquals(1027, remote.getCode());
        assertEquals("内容不合规", remote.getMsg());
        assertNull(remote.getData());

        RespWrapper<PicToWordResponseData> offline = Single.<RespWrapper<PicToWordResponseData>>create(emitter ->
                Observable.<PicToWordResponseData>error(new NoNetWorkException())
                        .subscribe(new PicToWordObserver(emitter))).blockingGet();
        assertEquals(1001, offline.getCode());
    }
}
