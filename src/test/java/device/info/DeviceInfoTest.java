/*
 * Checks the device facts reported for statistics on a 360 by 640 dp mdpi screen, where one dp is
 * one pixel, so the resolution reads "360*640". It also checks the first-uid-empty flag: 0 at the
 * start, set to 1 by the first update while no uid exists, and still 1 after a second update.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util4.AppConfig;
import appcontext.AppContextHolder;

/** The device facts the statistics service reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class DeviceInfoTest {

    @Test
    public void statisticsDeviceFactsAndFirstUidFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // Both context holders are set before any DeviceInfo call.
        AppContextHolder.attach(app);
        AppConfig.setContext(app);

        assertEquals("360*640", DeviceInfo.getResolution());
        assertEquals(0, DeviceInfo.getFirstUidEmptyFlag());
        // before privacy consent there is no uid: the first check records "empty" for good
        DeviceInfo.updateFirstUidFlags();
        assertEquals("", DeviceInfo.getWlbUid());
        assertEquals(1, DeviceInfo.getFirstUidEmptyFlag());
        // The second update must not reset or change the recorded flag.
        DeviceInfo.updateFirstUidFlags();
        assertEquals(1, DeviceInfo.getFirstUidEmptyFlag());
        // A uuid exists even while the uid is still empty.
        assertTrue(DeviceInfo.getWlbUuid().length() > 0);
    }
}
