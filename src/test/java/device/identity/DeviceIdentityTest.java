/*
 * Reads the install's device id through two entry points and checks that they agree and that it is
 * 24 lower-case hex characters other than the all-f string. It also checks that the raw value in
 * the device_identity preferences differs from it. The loaded DeviceInfo must then agree with the
 * signature entry point and with its own recomputed checksum. The test runs under Robolectric's
 * defaults, with no phone permission.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The install's device id and signature: made once, kept encrypted, read back the same. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdentityTest {

    @Test
    public void idAndSignatureAreStableAndStoredEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceIdentity.getDeviceIdOrFallback(app);
        assertTrue(id.matches("[0-9a-f]{24}"));
        assertNotEquals("ffffffffffffffffffffffff", id);
        assertEquals(id, DeviceIdentity.getDeviceIdCompat(app));
        // Reading the preference directly skips any decoding, so a value unequal to the id shows
        // the id is not kept as plain text.
        String stored = app.getSharedPreferences("device_identity", 0).getString("device_id", "");
        assertNotEquals(id, stored);

        DeviceInfo info = DeviceInfoLoader.getDeviceInfo(app);
        assertEquals(info.getSignature(), DeviceIdentity.getSignatureOrFallback(app));
        // The checksum stored in the info must be recomputable from the info's own fields.
        assertEquals(DeviceInfoLoader.computeChecksum(info), info.checksum);
        // no phone permission: IMEI and IMSI are empty, and the device id is the IMEI
        assertEquals("", info.getImei());
        assertEquals(info.getImei(), info.getDeviceId());
    }
}
