/*
 * Builds the User-Agent string the app sends. buildUserAgent takes the WebView default, else the
 * http.agent system property, else a string built from Build and Locale. It then appends the
 * package name, version name and version code and escapes characters outside printable ASCII. Each
 * source that fails or yields empty hands over to the next.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.Locale;

public class UserAgentUtils {

    public static String getSystemUserAgent() {
        try {
            String ua = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(ua)) {
                // An empty or null property is returned as is, so buildUserAgent moves on to the
                // next source.
                ua += " Mobile";
            }
            return ua;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String getWebViewUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String buildDefaultUserAgent() {
        StringBuilder sb = new StringBuilder();
        String version = Build.VERSION.RELEASE; //设备系统版本号
        if (!TextUtils.isEmpty(version) && version.length() > 0) {
            sb.append(version);
        } else {
            // default to "1.0"
            sb.append("1.0");
        }

        sb.append("; ");
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String language = locale.getLanguage(); //语言编码 zh、en
            if (language != null) {
                sb.append(language.toLowerCase(locale));
                String country = locale.getCountry(); //国家编码 CN
                if (!TextUtils.isEmpty(country)) {
                    sb.append("-");
                    sb.append(country.toLowerCase(locale));
                }
            }
        } else {
            // default to "en"
            sb.append("en");
        }
        // The device model is included only for release builds, whose codename is "REL".
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                sb.append("; ");
                sb.append(model);
            }
        }
        String buildId = Build.ID; //构建 ID
        if (!TextUtils.isEmpty(buildId)) {
            sb.append(" Build/");
            sb.append(buildId);
        }
        // The second placeholder gets "Mobile ", giving "Version/5.0 Mobile Safari/533.1".
        // Example: release 13, locale zh_CN, model M1 and build ID AB12 fill the first as "13;
        // zh-cn; M1 Build/AB12".
        return String.format(Locale.getDefault(),
            "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
            sb, "Mobile ");
    }

    public static String buildUserAgent(Context context, String pkg, String vName, int vCode) {
        String userAgent = getWebViewUserAgent(context);
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = getSystemUserAgent();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = buildDefaultUserAgent();
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userAgent)) {
            // With a null pkg nothing is appended, so the result is an empty string even when a
            // user agent was found.
            if (pkg != null) {
                sb.append(userAgent);
                sb.append(String.format(Locale.US,
                    " package/%s versionName/%s versionCode/%d", pkg, vName, vCode));
            }
        }
        return escapeNonAscii(sb.toString());
    }

    public static String escapeNonAscii(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        StringBuilder sb = new StringBuilder();
        int length = string.length();
        char c;
        for (int i = 0; i < length; i++) {
            c = string.charAt(i);
            // Keeps 0x20 through 0x7E and writes any other char as a backslash, the letter u and
            // four lowercase hex digits, so tab 0x09 becomes 0009 after the u.
            if (c > 0x1F && c < 0x7F) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.getDefault(), "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
