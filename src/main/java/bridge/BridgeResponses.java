/*
 * Opens two system screens on behalf of a calling activity and answers one build flag. Both
 * screens are started for a result, so each answer reaches that activity's onActivityResult.
 * isVipHidden only forwards AppFeatures.isHomeworkBuild, so any change to that flag moves the mine
 * tab with it.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.smart.scan.platform.AppFeatures;

/**
 * The system screens FilePickUtils opens: the document picker (its answer comes back to the
 * activity under requestCode, with the picked uri as data) and, from Android R on, the all-files
 * access settings page (answered under request code 999, see FileListActivity).
 */
public class BridgeResponses {

    /**
     * The activity that handles the settings result must compare against this same value.
     */
    public static final int REQUEST_STORAGE_SETTINGS = 999;

    public static void startFilePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The read grant lets the caller open the picked uri, and the persistable flag lets it
        // keep that grant after a restart.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openStorageSettings(Activity activity) {
        // Below Android R the call returns without starting anything, so no result ever arrives
        // under 999.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The package: uri opens the page for this app instead of the list of all apps.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_STORAGE_SETTINGS);
    }

    /** The mine tab hides its VIP block where the home list leaves out the VIP venue. */
    public static boolean isVipHidden() {
        return AppFeatures.isHomeworkBuild();
    }
}
