/*
 * Drives TrialModeManager's Kotlin object through INSTANCE after attaching the application before
 * each test. setTrial takes an on/off switch and a duration in seconds, and recordTrialStart
 * stamps the start of the window.
 */
package app.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.AppContextHolder;

/** The trial window: the server switch, the duration in seconds and the recorded start time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrialModeManagerTest {

    @Before
    public void attach() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchOffMeansNoTrial() {
        TrialModeManager.INSTANCE.setTrial(false, 1800);
        assertFalse(TrialModeManager.INSTANCE.isTrialMode());
    }

    @Test
    public void durationIsSecondsAndAStartedTrialRunsUntilItEnds() {
        // This runs before any setTrial call in this test, so the unset duration is what is
        // checked.
        assertTrue("no duration configured counts as expired", TrialModeManager.INSTANCE.isTrialExpired());

        TrialModeManager.INSTANCE.setTrial(true, 1800);
        // 1800 seconds are stored as 1,800,000 milliseconds.
        assertEquals(1_800_000L, TrialModeManager.INSTANCE.getTrialDuration());
        TrialModeManager.INSTANCE.recordTrialStart();
        long start = TrialModeManager.INSTANCE.getTrialStartTime();
        TrialModeManager.INSTANCE.recordTrialStart();
        assertEquals("the start is recorded once", start, TrialModeManager.INSTANCE.getTrialStartTime());
        // With 1800 seconds from a start just recorded, the window is still open.
        assertFalse(TrialModeManager.INSTANCE.isTrialExpired());

        // A zero duration ends the window at once, even with trial on and a start recorded.
        TrialModeManager.INSTANCE.setTrial(true, 0);
        assertTrue(TrialModeManager.INSTANCE.isTrialExpired());
    }
}
