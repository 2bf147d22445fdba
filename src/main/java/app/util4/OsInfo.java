/*
 * Looks up the OS brand and version through reflection and caches each one in a static field after
 * the first lookup. getOsBrand stores an empty brand when reflection fails, so a failed lookup is
 * never retried. isHarmonyOs compares the cached brand with "harmony". getOsVersion reads one
 * system property through SystemProperties.get and keeps whatever comes back, even an empty value.
 */
package app.util4;

import android.text.TextUtils;

import java.lang.reflect.Method;

import app.logging.MagicianLogger;

public class OsInfo {
    public static final String TAG="HarmonyHelper";
    public static String cachedOsVersion=null;
    public static String cachedOsBrand =null;
    public static final String HARMONY_BRAND="harmony";
    public static String getOsBrand() {
        if (cachedOsBrand!=null) return cachedOsBrand;
        try {
            Class<?> cls = Class.forName("");
            Method m = cls.getMethod("getOsBrand");
            // The class object is passed as the receiver, which reflection ignores for a static
            // method.
            String osName = (String) m.invoke(cls);
            MagicianLogger.printErrorPlain(TAG,"osName: " + osName);
            cachedOsBrand=osName;
            return osName;
        } catch (Throwable t) {
            cachedOsBrand="";
            return cachedOsBrand;
        }
    }
    public static String getSystemProperty(String key, String defaultValue){
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getDeclaredMethod("get", String.class);
            String value = (String) mtd.invoke(clz, key);
            // A missing or empty property value and any reflection failure both fall back to
            // defaultValue.
            return TextUtils.isEmpty(value)?defaultValue:value;
        }catch (Throwable e){
            return defaultValue;
        }
    }
    public static boolean isHarmonyOs(){
        return HARMONY_BRAND.equals(getOsBrand());
    }
    public static String getOsVersion() {
        // An empty result is non-null, so it is cached and the property is never read again.
        if (cachedOsVersion!=null) return cachedOsVersion;
        String harmonyOsv = getSystemProperty("hw_sc.build.platform.version", "");
        MagicianLogger.printErrorPlain(TAG, "harmonyOsv: " + harmonyOsv);
        cachedOsVersion=harmonyOsv;
        return cachedOsVersion;
    }
}
