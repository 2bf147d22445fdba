/*
 * Reads per-permission grant states from vendor-specific sources on a few device models, returning
 * booleans aligned with the input names, or null when no vendor answer exists.
 * checkVendorPermissions chooses the source from Build.MODEL and the ROM checks: a reflective call
 * on listed Vivo models or a content provider query on one Lenovo model. A null result tells
 * callers to fall back to the standard checks, and empty names count as granted on both paths.
 */
package permission;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import renbenia.RomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

public class RomPermissionHelper {

    /**
     * Any throwable, such as the class being absent, a single failing invoke or a null array,
     * discards all results and returns null.
     */
    public static boolean[] checkVivoPermissions(String... permissions) {
        try {
            Class vpmClz = Class.forName("com.vivo.services.security.client.VivoPermissionManager");
            Method checkPermission = vpmClz.getDeclaredMethod("checkCallingVivoPermission", String.class);
            checkPermission.setAccessible(true);
            boolean[] mResult = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (TextUtils.isEmpty(permission)) {
                    mResult[i] = true;
                    continue;
                }
                mResult[i] = (boolean) checkPermission.invoke(null, permission);
            }
            return mResult;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static boolean[] checkLenovoPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return null;
        }
        ContentResolver mContentResolver = context.getContentResolver();
        if (mContentResolver == null) {
            return null;
        }

        // Maps each permission name to whether its stored status is 1.
        HashMap<String, Boolean> mPermissions = new HashMap<>();
        Cursor mCursor = null;
        try {
            mCursor = mContentResolver.query(Uri.parse("content://com.lenovo.lsf.bwprovider/app_permissions_user_settings"), null, "package=?",
                    new String[]{context.getPackageName()}, null);
            if (mCursor == null) {
                return null;
            }
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    String permission = mCursor.getString(mCursor.getColumnIndexOrThrow("permission"));
                    boolean permission_status = mCursor.getInt(mCursor.getColumnIndexOrThrow("permission_status")) == 1;
                    mPermissions.put(permission, permission_status);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns inside the try.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        boolean[] mResult = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (TextUtils.isEmpty(permission)) {
                mResult[i] = true;
                continue;
            }
            // E.g. a provider row only for A with status 0 and input [A,B] gives [false,true].
            mResult[i] = mPermissions.containsKey(permission) ? mPermissions.get(permission) : true;
            // 拿不到的假设都有权限
        }
        return mResult;
    }

    public static boolean[] checkVendorPermissions(Context context, String... permissions) {
        // An empty model name, or a model not listed for its ROM, yields null.
        String tag = Build.MODEL;
        if (!TextUtils.isEmpty(tag)) {
            if (RomUtil.isVivo() && isVivoModel(tag)) {
                return checkVivoPermissions(permissions);
            } else if (RomUtil.isLenovo() && isK50T5Model(tag)) {
                return checkLenovoPermissions(context, permissions);
            }
        }
        return null;
    }

    public static boolean isVivoModel(String tag) {
        // Matches case-insensitively by substring, so any model name containing one of these
        // fragments qualifies.
        return !TextUtils.isEmpty(tag) && (tag.toLowerCase().contains("xplay5a") || tag.toLowerCase().contains("x6s a") || tag.toLowerCase().contains("y67l") || tag.toLowerCase().contains("y66"));
    }

    public static boolean isK50T5Model(String tag) {
        return !TextUtils.isEmpty(tag) && tag.toLowerCase().contains("k50-t5");
    }
}
