/*
 * Detects the device vendor from the board name, detects EMUI 3.x from a system property, and
 * reads the screen width. Property lookups go through getSystemProperty, which runs the getprop
 * command and keeps its first output line. getEmuiVersion checks hasEmuiProperty first and then
 * reads the same property again, so one EMUI version check runs getprop twice. The version checks
 * rely on getEmuiVersion returning an empty string rather than null when no property exists.
 */
package jalvavex;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Device vendor, EMUI version and screen helpers.
 */
public class DeviceUtils {
    public static final String MEIZU_BOARD = "meizu";
    public static final String XIAOMI_BOARD = "xiaomi";

    public static boolean isEmui3() {
        // True when either isEmui30 or isEmui31 matches; each of those runs its own property
        // lookup.
        return isEmui30() || isEmui31();
    }

    public static boolean hasEmuiProperty() {
        // An empty default lets any missing or blank property count as absent.
        String emuiVer = getSystemProperty("ro.build.version.emui", "");
        if (!TextUtils.isEmpty(emuiVer)) {
            return true;
        }
        return false;
    }
    public static boolean isXiaomi() {
        return XIAOMI_BOARD.equalsIgnoreCase(android.os.Build.BOARD);
    }
    public static boolean isEmui30() {
        String version = getEmuiVersion();

        // Substring match, so "EmotionUI_3.0" with any surrounding text also counts.
        return version.contains("EmotionUI_3.0");
    }

    public static boolean isMeizu() {
        return MEIZU_BOARD.equalsIgnoreCase(android.os.Build.BOARD);
    }

    public static boolean isEmui31() {
        String version = getEmuiVersion();
        // Accepts the exact value "EmotionUI 3" with a space, or any value containing
        // "EmotionUI_3.1" with an underscore.
        return "EmotionUI 3".equals(version) || version.contains("EmotionUI_3.1");
    }
    public static int getScreenWidth(Context ctx) {
        int outPutWidth = 0;
        // A null context and any failure to reach the window service both return 0.
        if(ctx==null) {
            return outPutWidth;
        }
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            // The width is taken from the default display's metrics at the time of the call.
            outPutWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outPutWidth;
    }

    // Reads a system property through the getprop command; falls back to defaultVal
    public static String getSystemProperty(String propName, String defaultVal) {
        String line = null;
        BufferedReader input = null;
        InputStreamReader reader = null;
        Process ps = null;
        InputStream is = null;
        try {
            ps = Runtime.getRuntime().exec("getprop " + propName);
            is = ps.getInputStream();
            reader = new InputStreamReader(is);
            input = new BufferedReader(reader, 1024);
            // Only the first line of getprop output is kept.
            line = input.readLine();
        } catch (IOException e) {
        } finally {
            // Streams are closed reader-first, and then the process is destroyed; close failures
            // are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An IOException leaves line null, so it falls back to defaultVal just as empty output
        // does.
        return TextUtils.isEmpty(line) ? defaultVal : line;
    }

    public static String getEmuiVersion() {
        if (hasEmuiProperty()) {
            return getSystemProperty("ro.build.version.emui", "");
        }
        return "";
    }
}
