/*
 * Static helpers that hold no state. The JSON reads give null, 0, the default or an empty list for
 * a missing object or key. The service helpers do nothing or return false when the context or
 * service is missing. encrypt, parseIntentUri and launchApp catch every exception and turn it into
 * null or false.
 */
package app.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers of the feedback SDK: null-safe JSON reads, the request encryption, input and
 * network checks, clipboard and app launch.
 */
public class StreamUtils {

    public static JSONArray getJSONArray(JSONObject object, String key) {
        // optJSONArray gives null when the key is missing or holds something other than an array.
        return object == null ? null : object.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    /** The value as text, or null when missing or JSON null. */
    public static String getString(JSONObject object, String key) {
        // These checks come first because optString returns "" for a missing key and the text
        // "null" for JSON null. A number such as 5 comes back as "5".
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        return getIntOrDefault(object, key, 0);
    }

    public static int getIntOrDefault(JSONObject object, String key, int defaultValue) {
        // optInt also converts numeric text, so "12" gives 12; a missing key or non-numeric value
        // gives defaultValue.
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static ArrayList<String> toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-string element is added as its text form, and a JSON null element as
                // "null".
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // Trimming lets " 42 " parse as 42. A null value, "4.5" or out-of-range text throws
            // inside the try and returns defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which reads as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An intent saved with Intent.toUri(0), or null for empty or unreadable text. */
    public static Intent parseIntentUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            // Flags 0 match the Intent.toUri(0) form that the text was saved in.
            return Intent.parseUri(uri, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * AES (ECB, PKCS5) of the UTF-8 text with the MD5 of the secret as key, as Base64 without line
     * breaks; null when it fails.
     */
    public static String encrypt(String content, String secret) {
        if (content == null || TextUtils.isEmpty(secret)) {
            return null;
        }
        try {
            // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the secret.
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
            // ECB with a fixed key is deterministic, so the same text and secret always give the
            // same output.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // NO_WRAP keeps the result on one line.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Opens the launcher activity of the package; false when it is not installed or cannot start. */
    public static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            // Starting an activity from a context that is not an Activity needs NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The result of delete is ignored, so a missing file or a failed delete goes
            // unnoticed.
            new File(path).delete();
        }
    }

    /** Closes each stream that is not null; a failure to close is ignored. */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
