/*
 * Probes whether the app can really use protected resources, beyond merely holding a grant.
 * checkPermissions pairs the runtime grant check with an app-op check for each requested name.
 * strictCheckPermission first consults the strict allow list from RenbeNia, then dispatches by
 * permission name to a probe that touches the resource itself: contacts, camera, microphone,
 * external storage, location or telephony state. Several probes ask PermissionSettings first and
 * return true when it does not allow the permission. Probes may throw; strictCheckPermission
 * catches any Throwable, records it through PermissionTrace and reports false.
 */
package permission;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.galdetix.renbenia.RenbeNia;

import renbenia.RenbeNiaLog;
import renbenia.PermissionTrace;
import renbenia.RomUtil;
import app.permission.Permissions;

import java.io.File;
import java.util.List;

/**
 * 权限检查
 */
public class PermissionChecker {

    /**
     * Proves write access by inserting a StructuredName data row and deleting it again, returning
     * true only when the insert yields an id above 0. The query looks for a StructuredName row
     * whose Phone.NUMBER column (DATA1) equals "PERMISSION". If one is found, the test row is
     * attached to that raw contact; otherwise a temporary raw contact is created and removed
     * afterwards as well. A null cursor gives false.
     */
    public static boolean checkWriteContacts(Context context) throws Throwable {
        ContentResolver resolver = context.getContentResolver();
        String[] CONTACT_PROJECTION = new String[]{ContactsContract.Data.RAW_CONTACT_ID};
        String selection = ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
        String NAME = "PERMISSION";
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, CONTACT_PROJECTION
                , selection, new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, NAME}
                , null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long rawContactId = cursor.getLong(0);
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.DATA1, NAME);
                    values.put(ContactsContract.Data.DATA2, NAME);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    Uri dataUri = resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                    long dataId = ContentUris.parseId(dataUri);
                    // The inserted row is deleted right after its id is read, so the result rests
                    // only on that id and the probe leaves no extra name row behind.
                    resolver.delete(dataUri, null, null);
                    return dataId > 0;
                } else {
                    //没有已有的记录，先新建一个联系人
                    ContentValues values = new ContentValues();
                    // An empty ContentValues inserts a bare raw contact; the same values object is
                    // then filled for the data row, which is why the puts come after this insert.
                    long rawContactId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.DATA1, NAME);
                    values.put(ContactsContract.Data.DATA2, NAME);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    Uri dataUri = resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                    long dataId = ContentUris.parseId(dataUri);
                    resolver.delete(dataUri, null, null);
                    // The temporary raw contact is deleted after its data row, so nothing the
                    // probe created remains.
                    resolver.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), null, null);
                    return dataId > 0;
                }
            } finally {
                // Closing in finally releases the cursor on both return paths and also when an
                // insert or delete throws.
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Counts the check as passed whenever there is nothing to probe: no telephony feature, no
     * TelephonyManager, a phone type of NONE, or PermissionSettings not allowing READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    public static boolean checkPhoneState(Context context) throws Throwable {
        if (!context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
            return true;
        }
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneMgr == null) {
            return true;
        }
        if (phoneMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        if (!PermissionSettings.isAllowed(android.Manifest.permission.READ_PHONE_STATE)) {
            return true;
        } else {
            RenbeNiaLog.info("deviceId:" + "telephonyManager.getDeviceId()" + "_subscriberId:" + "telephonyManager.getSubscriberId()");
            return !TextUtils.isEmpty("telephonyManager.getDeviceId()") || !TextUtils.isEmpty("telephonyManager.getSubscriberId()");
        }
    }

    /**
     * Returns false on null input, an empty permission name, a runtime denial or an app-op mode
     * other than allowed. Returns true at once when the settings do not require granting all of
     * these. On 360 UI, location permissions skip the app-op check and the remaining entries
     * are still checked.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        //分别检测，是否少权限
        if (context == null || permissions == null) {
            return false;
        }
        if (!PermissionSettings.grantAll(permissions)) {
            return true;
        }
        boolean allAllowed = true;
        for (String defaultAppOpMode : permissions) {
            if (TextUtils.isEmpty(defaultAppOpMode)) {
                return false;
            }
            int op;
            int mode;
            int result;
            String packageName;
            // The runtime check uses this process's own pid and uid, so it reflects the grant held
            // by the app itself.
            op = context.checkPermission(defaultAppOpMode, Process.myPid(), Process.myUid());
            RenbeNiaLog.info("checkPermission:" + op + ":" + defaultAppOpMode);
            if (op == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            int systemApi = Build.VERSION.SDK_INT;
            if (RomUtil.is360Ui() && Permissions.isLocationPermission(defaultAppOpMode)) {
                continue;
            }
            // permissionToOp gives null for permissions with no matching app op, such as normal
            // permissions; those pass on the runtime check alone and the loop moves to the next
            // name.
            String op2 = AppOpsManager.permissionToOp(defaultAppOpMode);
            if (TextUtils.isEmpty(op2)) {
                continue;
            }
            result = AppOpsManager.MODE_ALLOWED;
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // mode starts as MODE_ALLOWED, so when no AppOpsManager is available the entry passes
            // on the runtime check alone.
            mode = result;
            packageName = context.getPackageName();
            // Without a package name from the context, the first package bound to this uid is used
            // for the app-op lookup; a uid with no packages fails the whole check, and a null
            // PackageManager leaves packageName null.
            if (packageName == null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    String[] packages = packageManager.getPackagesForUid(Process.myUid());
                    if (packages != null && packages.length > 0) {
                        packageName = packages[0];
                    } else {
                        return false;
                    }
                }
            }
            // From Android Q on, location ops are judged by checkSelfPermission instead of the app
            // op; PERMISSION_GRANTED and MODE_ALLOWED are both 0, so the single comparison below
            // works for either source.
            if (systemApi >= Build.VERSION_CODES.Q) {
                if (AppOpsManager.OPSTR_FINE_LOCATION.equals(op2) || AppOpsManager.OPSTR_COARSE_LOCATION.equals(op2)) {
                    mode = ContextCompat.checkSelfPermission(context, defaultAppOpMode);
                    RenbeNiaLog.info("ContextCompat.checkSelfPermission:" + mode + ":" + defaultAppOpMode);
                } else {
                    if (appOpsMgr != null) {
                        mode = appOpsMgr.checkOpNoThrow(op2, Process.myUid(), packageName);
                    }
                }
            } else {
                if (appOpsMgr != null) {
                    mode = appOpsMgr.checkOpNoThrow(op2, Process.myUid(), packageName);
                }
            }
            RenbeNiaLog.info("checkOpNoThrow:" + mode + ":" + defaultAppOpMode);
            // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all fail here; the failure is recorded
            // through PermissionTrace before returning.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                PermissionTrace.traceCheckOp(context);
                return false;
            }
        }
        return allAllowed;
    }

    /**
     * An empty name returns false before the allow list is read. A list containing "ALL" exempts
     * every permission; otherwise only the names it lists are exempt. Non-exempt names go to the
     * matching probe, and names with no probe pass.
     */
    public static boolean strictCheckPermission(Context context, String permission) {
        boolean strictChecker;
        try {
            if (TextUtils.isEmpty(permission)) {
                return false;
            }
            List<String> strictList = RenbeNia.getStrictPermissionWhite();
            if (!strictList.isEmpty()) {
                if (strictList.contains("ALL")) {
                    RenbeNiaLog.info("strictCheckPermission All 豁免:" + permission);
                    return true;
                } else if (strictList.contains(permission)) {
                    RenbeNiaLog.info("strictCheckPermission 豁免:" + permission);
                    return true;
                }
            }
            strictChecker = false;
            // ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION share the location probe, which
            // receives the exact name so PermissionSettings is asked about the right one.
            switch (permission) {
                case android.Manifest.permission.READ_PHONE_STATE:
                    strictChecker = checkPhoneState(context);
                    break;
                case android.Manifest.permission.ACCESS_FINE_LOCATION:
                case android.Manifest.permission.ACCESS_COARSE_LOCATION:
                    strictChecker = checkLocation(context, permission);
                    break;
                case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                    strictChecker = checkExternalStorageRead();
                    break;
                case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    strictChecker = checkExternalStorageWrite();
                    break;
                case android.Manifest.permission.READ_CONTACTS:
                    strictChecker = checkReadContacts(context);
                    break;
                case android.Manifest.permission.WRITE_CONTACTS:
                    strictChecker = checkWriteContacts(context);
                    break;
                case android.Manifest.permission.RECORD_AUDIO:
                    strictChecker = checkRecordAudio();
                    break;
                case android.Manifest.permission.CAMERA:
                    strictChecker = checkCamera(context);
                    break;
                default:
                    strictChecker = true;
                    break;
            }
            RenbeNiaLog.info("strictChecker:" + strictChecker + "_" + permission);
            // Only a false probe result is traced; exempt names and names without a probe never
            // reach PermissionTrace.
            if (!strictChecker) {
                PermissionTrace.traceStrictCheckFailed(context, permission);
            }
            return strictChecker;
        } catch (Throwable e) {
            // Any Throwable from a probe, such as a SecurityException from a provider, counts as
            // failure; its message is appended to the permission name in the trace.
            PermissionTrace.traceStrictCheckFailed(context, permission + e.getMessage());
            RenbeNiaLog.info("strictChecker:false_" + permission + e.toString());
            return false;
        }
    }

    /**
     * Queries phone rows and returns false when the provider gives no cursor. With a cursor, a
     * permission not allowed by PermissionSettings passes regardless of content.
     */
    public static boolean checkReadContacts(Context context) throws Throwable {
        ContentResolver cr = context.getContentResolver();
        String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (nameCursor != null) {
            if (PermissionSettings.isAllowed(android.Manifest.permission.READ_CONTACTS)) {
                // Zero rows counts as failure, so a device with no saved phone numbers reports
                // false even when the query itself succeeded.
                return nameCursor.getCount() > 0;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A mounted state passes at once. Otherwise write access is proven by creating or deleting a
     * marker file under an "RenbeNia" directory. A plain file with that name is deleted first
     * so the directory can be made.
     */
    public static boolean checkExternalStorageWrite() throws Throwable {
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            return true;
        }
        //先判断是否能创建文件
        File file = Environment.getExternalStorageDirectory();
        //特殊情况
        if (!file.exists()) {
            // A storage root that does not exist counts as passed, not as denied.
            return true;
        }
        File permission = new File(file, "RenbeNia");
        if (permission.exists() && permission.isFile() && !permission.delete()) {
            return false;
        }
        if (!permission.exists() && !permission.mkdirs()) {
            return false;
        }
        // Each call toggles the marker: one call creates PERMISSION.TEST and the next deletes it,
        // and either successful step proves write access.
        File verFile = new File(permission, "PERMISSION.TEST");
        if (verFile.exists()) {
            return verFile.delete();
        } else {
            return verFile.createNewFile();
        }
    }

    /**
     * Passes when storage is mounted read-write or read-only, or when the storage root does not
     * exist. Otherwise a lastModified above 0 counts as readable, since File.lastModified returns
     * 0 for a file it cannot read or that does not exist.
     */
    public static boolean checkExternalStorageRead() throws Throwable {
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()) || TextUtils.equals(Environment.MEDIA_MOUNTED_READ_ONLY, Environment.getExternalStorageState())) {
            return true;
        }
        File file = Environment.getExternalStorageDirectory();
        //特殊情况
        if (!file.exists()) {
            return true;
        }
        return file.lastModified() > 0;
    }

    /**
     * Proves microphone access by starting a real recording at 44100 Hz, stereo, 16-bit PCM with
     * the minimum buffer size. Only a recording state of RECORDSTATE_RECORDING right after
     * startRecording counts as success. Any Exception during setup or start is printed and gives
     * false.
     */
    public static boolean checkRecordAudio() throws Throwable {
        try {
            int sampleRate = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {//录音状态
                // Stopping and releasing frees the microphone once the probe has its answer.
                audioRecord.stop();//停掉
                audioRecord.release();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns true at once when PermissionSettings.enabled is false. With no enabled provider, the
     * result follows whether the device has the network location feature. When the passive
     * provider is enabled, a permission not allowed by PermissionSettings or a last known location
     * passes. Without a location, only Meizu ROMs get a second chance through the cell location;
     * other ROMs fall through to false. Enabled providers without the passive one pass.
     */
    @SuppressLint("MissingPermission")
    public static boolean checkLocation(Context context, String permission) throws Throwable {
        if (!PermissionSettings.enabled) {
            return true;
        }
        LocationManager mLocaManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = null;
        if (mLocaManager != null) {
            // getProviders(true) lists only providers that are currently enabled.
            providers = mLocaManager.getProviders(true);
        }
        if (providers == null || providers.size() <= 0) {
            // 判断设备是否支持网络定位
            boolean networkHardware = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
            if (!networkHardware) {
                return false;

            } else {
                RenbeNiaLog.info("checkLocation networkHardware:" + networkHardware);
                return true;
            }
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            // The last known location is read before isAllowed is consulted, so the read happens
            // even when the answer will not depend on it.
            Location location = mLocaManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (!PermissionSettings.isAllowed(permission)) {
                return true;
            } else if (location != null) {
                return true;
            } else {
                if (RomUtil.isMeizu()) {
                    // 魅族上改用基站信息判断
                    TelephonyManager mPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    CellLocation cellLocation = mPhoneManager != null ? mPhoneManager.getCellLocation() : null;
                    return (cellLocation != null);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Proves camera access by opening the default camera, reapplying its own parameters, attaching
     * an empty preview callback and starting a preview. Camera.open returns null when there is no
     * back-facing camera, which makes the next call throw and lands in the same catch. A failure
     * counts against the app only when the device reports FEATURE_CAMERA, so a device without a
     * camera passes.
     */
    public static boolean checkCamera(Context context) throws Throwable {
        boolean cannotUseCamera = false;
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {

                }
            });
            camera.startPreview();
        } catch (Throwable e) {
            //打开失败时，只有设备带相机才算无法使用
            cannotUseCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } finally {
            // Any camera that was opened is stopped, unhooked and released here, so it is not held
            // after the probe.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
        return !cannotUseCamera;
    }

}
