/*
 * Wraps android.util.Log so output appears only when logging is switched on, and prefixes each
 * message with a fixed arrow marker. Every call ORs two switches: sDebug, set at runtime by
 * setDebug, and sInternalDebug, fixed once at class load from the system log level of the tag
 * "UserCenterLogger". The one-argument methods log under DEFAULT_TAG.
 */
package com.zendevan.library1.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class UcLog {
	private static final String DEFAULT_TAG = "UserCenter";
	/**
	 * Evaluated once when the class loads; raising the tag's level afterwards (for example with
	 * adb shell setprop log.tag.UserCenterLogger VERBOSE) has no effect until the process
	 * restarts.
	 */
	private static final boolean sInternalDebug = isPropertyEnabled("UserCenterLogger");

	/**
	 * Defaults to false, so before setDebug(true) only sInternalDebug can enable output.
	 */
	private static boolean sDebug;

	public static void d(String tag, String msg) {
		if (sDebug || sInternalDebug) {
			Log.d(tag, buildMessage(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (sDebug || sInternalDebug) {
			Log.e(tag, buildMessage(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (sDebug || sInternalDebug) {
			Log.i(tag, buildMessage(msg));
		}
	}

	public static void wtf(String tag, String msg) {
		if (sDebug || sInternalDebug) {
			Log.wtf(tag, buildMessage(msg));
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (sDebug || sInternalDebug) {
			Log.d(tag, buildMessage(msg), t);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (sDebug || sInternalDebug) {
			Log.e(tag, buildMessage(msg), t);
		}
	}

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void wtf(String tag, String msg, Throwable t) {
		if (sDebug || sInternalDebug) {
			Log.wtf(tag, buildMessage(msg), t);
		}
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void e(String msg) {
		e(DEFAULT_TAG, msg);
	}

	private static String buildMessage(String msg) {
		// For msg "login ok" the output is "------->login ok"; a null msg becomes "------->null".
		return new StringBuilder().append("------->").append(msg).toString();
	}

	private static boolean getInternalDebugConfig() {
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zolijqwnqkjdal/test/userCenterDebugConfig";
		File file = new File(filePath);
		if (file.exists()) {
			Properties properties = new Properties();
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				properties.load(inputStream);
				boolean flag;
				if (!properties.containsKey("logConfig")) {
					return false;
				}
				flag = TextUtils.equals("true", properties.getProperty("logConfig"));
				if (flag) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	public static boolean isLoggable() {
		// Same condition every logging method checks, so callers can test it before building
		// costly messages.
		return sDebug || sInternalDebug;
	}

	private static boolean isPropertyEnabled(String property) {
		return Log.isLoggable(property, Log.VERBOSE);
	}

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void v(String tag, String msg) {
		if (sDebug || sInternalDebug) {
			Log.v(tag, buildMessage(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (sDebug || sInternalDebug) {
			Log.w(tag, buildMessage(msg));
		}
	}
}
