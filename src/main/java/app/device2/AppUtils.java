/*
 * Static helpers for an Android app: checking and opening notification-listener access, validating
 * and masking account strings, collapsing the status bar and turning installed apps' icons into
 * bitmaps. Methods that take no Context, or receive a null one, fall back to the app-wide context
 * from AppContextHolder. maskAccount relies on isPhoneNumber and isEmail to choose a masking rule.
 * openNotificationSettings relies on isNotificationListenerEnabled to decide whether to launch the
 * settings screen. Most system calls sit inside catch blocks, so failures become false or null
 * results rather than exceptions.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import appcontext.AppContextHolder;
import app.util4.ActivityUtils2;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static final String TAG = "lil1lIIi";

    /**
     * Reports whether this app's package is among the enabled notification listeners; any
     * throwable, including one from a missing context, yields false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isNotificationListenerEnabled() {
        boolean isEnabled;
        try {
            String packageName = AppContextHolder.getContext().getPackageName();
            Set<String> sets = NotificationManagerCompat.getEnabledListenerPackages(AppContextHolder.getContext());
            isEnabled = sets.contains(packageName);
        } catch (Throwable e) {
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * 判断手机号码是否是中国境内手机号码
     *
     * @param phoneNum 手机号码
     * @return true表示手机号码是中国境内手机号码，否则false
     */
    public static boolean isChineseMobile(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        int size = phoneNum.length();
        if (size != 11) {
            return false;
        }
        // Example: "13812345678" and "15912345678" match, while "15412345678" and "16012345678"
        // are rejected because 154 and the 16 prefix are outside the allowed groups.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-3,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

    /**
     * 判断字符串是否是纯数字
     */
    public static boolean isDigitsOnly(String str) {
        // Empty or null input is rejected here because the pattern below uses *, which would
        // otherwise accept an empty string.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 正则表达式，用于匹配纯数字
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断字符串是否为11位纯数字
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Only checks for exactly 11 digits, so "00000000000" passes here even though
        // isChineseMobile would reject it.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && isDigitsOnly(phoneNumber);
    }

    /**
     * 判断字符串是否是邮箱
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // Uses Android's built-in EMAIL_ADDRESS pattern, and matches() requires the whole string
        // to fit it.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 收起通知栏
     */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        Object statusBarManager = context.getSystemService("statusbar");
        // Looks up the status bar service by its string name and calls collapsePanels through
        // reflection; any exception, such as the class or method not being found, is printed and
        // swallowed, and the call then does nothing.
        try {
            Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
            Method collapsePanels = statusBarManagerClass.getMethod("collapsePanels");
            collapsePanels.setAccessible(true);
            collapsePanels.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when listener access is not yet granted and the settings screen was
     * started; it returns false when access is already granted, when the activity is destroyed, or
     * when starting the screen throws.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean openNotificationSettings(Activity activity) {
        if (ActivityUtils2.isActivityDestroyed(activity)) {
            return false;
        }
        boolean success = false;

        try {
            if (!isNotificationListenerEnabled()) {
                activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                success = true;
            }
        } catch (Throwable ignored) {
        }
        return success;
    }

    /**
     * Lets callers check that some activity can handle the notification-listener settings intent
     * before launching it; a throwable during resolution also yields false.
     */
    public static boolean canOpenNotificationSettings() {
        ActivityInfo resolveInfo = null;
        try {
            // 尝试解析控制通知使用权限的Activity
            Intent settingsIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            resolveInfo = settingsIntent.resolveActivityInfo(AppContextHolder.getContext().getPackageManager(),
                    PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable throwable) {
        }
        // 检查是否找到了控制通知使用权限的Activity
        return resolveInfo != null;
    }

    /**
     * 根据包名， 获取应用图标
     */
    public static Bitmap getAppIcon(Context context, String packageName) {
        // A null package name, an unknown package, or an icon without a positive intrinsic size
        // (which makes createBitmap throw) all end with a null result.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        PackageManager packageManager = context.getPackageManager();
        Bitmap bitmap = null;
        if (packageName != null) {
            try {
                Drawable orgIcon = packageManager.getApplicationIcon(packageName);

                int width = orgIcon.getIntrinsicWidth();
                int height = orgIcon.getIntrinsicHeight();
                // Opaque icons need no alpha channel, so they use the 16-bit RGB_565 format;
                // translucent or transparent icons keep alpha with ARGB_8888.
                Bitmap.Config config = orgIcon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
                bitmap = Bitmap.createBitmap(width, height, config);
                // Bounds must be set before drawing, or the drawable paints into an empty
                // rectangle; here they cover the whole bitmap.
                orgIcon.setBounds(0, 0, width, height);
                Canvas canvas = new Canvas(bitmap);
                orgIcon.draw(canvas);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取缩放后的应用图标
     */
    public static Bitmap getAppIconScaled(@NonNull String packageName, int dstWidth, int dstHeight) {
        PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
        Bitmap srcBitmap = null;
        Bitmap dstBitmap = null;
        // Any failure prints the stack trace and falls through to the final null return.
        try {
            Drawable orgIcon = packageManager.getApplicationIcon(packageName);
            if (orgIcon == null) {
                return null;
            }

            int width = orgIcon.getIntrinsicWidth();
            int height = orgIcon.getIntrinsicHeight();
            Bitmap.Config config = orgIcon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            srcBitmap = Bitmap.createBitmap(width, height, config);
            orgIcon.setBounds(0, 0, width, height);
            Canvas canvas = new Canvas(srcBitmap);
            orgIcon.draw(canvas);

            // 创建 Matrix 对象，并设置缩放比例
            Matrix matrix = new Matrix();
            // Scale factors map the intrinsic size onto the requested size: a 192x192 icon
            // requested at 96x96 gets factors 0.5 and 0.5, and requesting 96x48 also squashes it
            // vertically.
            matrix.postScale((float) dstWidth / (float) width, (float) dstHeight / (float) height);

            dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);

            return dstBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the scaled copy is made, so the full-size intermediate
            // bitmap is released on both the success path and the failure path.
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
        }
        return null;
    }

    /**
     * Tests the account as 11 digits first, then as an email, then as a name starting with "qq用户"
     * in any letter case. Empty or null input gives "", and anything matching none of these rules
     * comes back unchanged.
     */
    @NonNull
    public static String maskAccount(final String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }

        if (isPhoneNumber(account)) {
            // Keeps the first three and last four digits, e.g. 13812345678 becomes 138****5678.
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length());
        } else if (isEmail(account)) {
            // example@example.com --> exa***@example.com
            StringBuilder emailBuilder = new StringBuilder();
            String[] emailTerms = account.split("@");
            if (emailTerms.length != 2) {
                return account;
            }
            emailBuilder.append(emailTerms[0].length() < 3 ? emailTerms[0] : emailTerms[0].substring(0, 3) + "***");
            emailBuilder.append("@");
            emailBuilder.append(emailTerms[1]);
            return emailBuilder.toString();
        } else if (!TextUtils.isEmpty(account) && account.toLowerCase(Locale.getDefault()).startsWith("qq用户")) {
            // qq用户_6a --> qq用户_6a
            // qq用户_6af6ca --> qq用户_6af***
            // qq用户_6af6ca1 --> qq用户_6af***1
            StringBuilder qqNameBuilder = new StringBuilder();
            String[] nameTerms = account.split("_");
            // A name with no underscore, more than one, or nothing after it ("qq用户_") splits into
            // other than two parts and is returned unmasked.
            if (nameTerms.length != 2) {
                return account;
            }
            // The prefix keeps its original letter case because nameTerms[0] is appended as
            // written.
            qqNameBuilder.append(nameTerms[0]);
            qqNameBuilder.append("_");
            qqNameBuilder.append(nameTerms[1].length() > 3 ? nameTerms[1].substring(0, 3) + "***" : nameTerms[1]);
            // Only a seventh or later character brings back the last one, e.g. 6af6ca12 becomes
            // 6af***2.
            qqNameBuilder.append(nameTerms[1].length() > 6 ? nameTerms[1].substring(nameTerms[1].length() - 1, nameTerms[1].length()) : "");
            return qqNameBuilder.toString();
        }
        return account;
    }
}
