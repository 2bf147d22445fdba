/*
 * Drives one activity through its whole life. Shown over the started activity, the dialog is the
 * latest one Robolectric recorded and survives a back press. After destroy, show returns null.
 */
package app.dialog2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog shows over a live activity, cannot be cancelled, and is skipped for a destroyed one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogTest {

    @Test
    public void showsOverALiveActivityOnly() {
        // setup runs the activity through create, start and resume, so it is live when the dialog
        // is shown.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LoadingDialog dialog = LoadingDialog.show(controller.get());
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        dialog.onBackPressed();
        assertTrue("back does not cancel it", dialog.isShowing());
        dialog.dismiss();

        controller.pause().stop().destroy();
        // The same activity instance, now destroyed, so show has to refuse it.
        assertNull(LoadingDialog.show(controller.get()));
    }
}
