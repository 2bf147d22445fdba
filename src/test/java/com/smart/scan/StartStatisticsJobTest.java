package com.smart.scan;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.SdkJobSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.ability.IClientImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StatisticsHandlers;

/** The start through the consent records one launch, which is posted to the statistics host. */
@RunWith(RobolectricTestRunner.class)
public class StartStatisticsJobTest {

    @BeforeClass
    public static void standIn() throws Exception {
        SdkJobSupport.pointSdksAtStandIn();
    }

    @Test
    public void theStartRecordsOneLaunchAndPostsItToTheStatisticsHost() throws Exception {
        start();
        IClientImpl client = (IClientImpl) WlbStatistic.getAppClient(RuntimeEnvironment.getApplication());
        await(() -> {
            client.sendNow();
            shadowOf(WorkerHandler.getWorkerLooper()).idle();
            return launches() > 0;
        });
        client.sendNow();
        shadowOf(WorkerHandler.getWorkerLooper()).idle();
        assertEquals(1, launches());
        assertTrue(StatisticsHandlers.received().get(0).body.contains("\"project\":\"zyfdy\""));
    }

    private static int launches() {
        int launches = 0;
        for (StatisticsHandlers.Commit commit : StatisticsHandlers.received()) {
            launches += commit.body.split("\"sdk_launch\"", -1).length - 1;
        }
        return launches;
    }
}
