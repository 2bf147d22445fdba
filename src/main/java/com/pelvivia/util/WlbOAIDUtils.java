/*
 * Bridges to an optional OAID module by reflection: each call resolves the class
 * com.pelvivia.oaid.WlbOAIDModule by name and invokes one of its static methods with a null
 * receiver. When the class is absent or a call throws, methods fall back to an empty string or
 * false instead of failing, and initOaid reports a failed result to the listener if the module is
 * missing. A value passed to setOaid takes precedence over the module in getOaid.
 */
package com.pelvivia.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * about oaid
 */
public class WlbOAIDUtils {

    public static final String EXTRA_KEY_OAID = "EXTRA_KEY_OAID";

    /**
     * Set only by setOaid; while it is non-empty, getOaid returns it without loading the module.
     */
    private static String externalOaid = null;

    public static String getOaid() {
        if (!TextUtils.isEmpty(externalOaid)) {
            return externalOaid;
        } else {
            Class clazz = loadOaidModule();
            if (clazz == null) {
                return "";
            } else {
                try {
                    Method method = clazz.getDeclaredMethod("getOaid");
                    method.setAccessible(true);
                    // The module method is static, hence the null receiver; any exception,
                    // including a missing method or a wrong return type, yields an empty string.
                    return (String)method.invoke(null);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return "";
                }
            }
        }
    }

    /**
     * mark:get oaid notify action
     * @param context
     * @return
     */
    public static String getOaidNotifyAction(Context context) {
        Class clazz = loadOaidModule();
        if (clazz == null) {
            return "";
        } else {
            try {
                Method method = clazz.getDeclaredMethod("getOaidNotifyAction", new Class[]{Context.class});
                method.setAccessible(true);
                return (String)method.invoke(null, new Object[]{context});
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return "";
            }
        }
    }

    public static boolean hasInited() {
        Class clazz = loadOaidModule();
        if (clazz == null) {
            return false;
        } else {
            try {
                Method method = clazz.getDeclaredMethod("hasInited");
                method.setAccessible(true);
                // The result is unboxed from Boolean; a null return would throw here, is caught,
                // and gives false.
                return (Boolean)method.invoke(null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 是否有OAID模块
     * @return
     */
    public static boolean hasOaidModule() {
        Class clazz = loadOaidModule();
        return null != clazz;
    }

    public static void initOaid(Context context, OAIDInitListener listener, int loadDelay) {
        Class clazz = loadOaidModule();
        if (clazz == null) {
            // Without the module, the listener, if given, is told at once that there is no OAID,
            // with an empty value; if the module exists but the reflective call fails, the
            // listener is not called.
            if (null != listener) {
                listener.onOaidInited(false, "");
            }
            return;
        }
        try {
            // The signature must match exactly: Context, OAIDInitListener and primitive int, hence
            // Integer.TYPE rather than Integer.class.
            Method method = clazz.getDeclaredMethod("initOaid", Context.class,
                    OAIDInitListener.class, Integer.TYPE);
            method.setAccessible(true);
            method.invoke(null, context, listener, loadDelay);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static Class loadOaidModule() {
        try {
            // The lookup is repeated on every call and nothing is cached, so each call made
            // without the module logs the error again.
            return Class.forName("com.pelvivia.oaid.WlbOAIDModule");
        } catch (Throwable throwable) {
            WlbLogger.t("OAIDUtils").e("缺乏OAID模块，无法调用OAID");
            return null;
        }
    }

    public static void setOaid(String oaid) {
        externalOaid = oaid;
    }

    public static void tryLoad() {
        Class clazz = loadOaidModule();
        if (clazz == null) {
            return;
        }
        try {
            Method method = clazz.getDeclaredMethod("tryLoad");
            method.setAccessible(true);
            method.invoke(null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * CALL BACK
     */
    public abstract static class OAIDInitListener {
        public OAIDInitListener() {
        }

        /**
         * Receives the outcome of initOaid: whether an OAID was found, and its value, which is
         * empty when there is none.
         */
        public abstract void onOaidInited(boolean hasOaid, String oaid);
    }
}
