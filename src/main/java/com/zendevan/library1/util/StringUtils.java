/*
 * Checks user-typed captcha codes and passwords, turning each failed rule into a long toast
 * through ToastUtils and a false result. A captcha must be 4 to 8 ASCII letters or digits.
 * Password checks run in a fixed order (empty, length, all-same, consecutive, known weak patterns)
 * and stop at the first failure, so one call shows at most one message.
 */
package com.zendevan.library1.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	// 只支持大小写字母和数字
	private static final String REGEX_CAPTCHA_CODE = "[A-Za-z0-9]{4,8}";

	/**
	 * true:格式正确
	 */
	public static boolean isCaptchaCodeAvailiabled(String captcha) {
		// Passing null skips the toast, so this overload only reports the result.
		return isCaptchaCodeAvailiabled(captcha, null);
	}

	@Deprecated
	public static boolean isEmpty(String string) {
		return TextUtils.isEmpty(string);
	}

	/**
	 * true:格式正确
	 */
	public static boolean isCaptchaCodeAvailiabled(String captcha, String errMsg) {
		// matches() needs the whole input to fit, so the 9-char "abc12345x" fails; a null captcha
		// makes matcher throw NullPointerException.
		Pattern p = Pattern.compile(REGEX_CAPTCHA_CODE);
		Matcher m = p.matcher(captcha);
		if (!m.matches()) {
			if (!isEmpty(errMsg)) {
				ToastUtils.showLongToast(errMsg);
			}
			return false;
		}
		return true;
	}

	/**
	 * true:空
	 */
	public static boolean isEmpty(String str, String errorMsg) {
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showLongToast(errorMsg);
			return true;
		}
		return false;
	}

	/**
	 * 是否是连续字符串
	 */
	private static boolean isContiuneChar(String str) {
		int i;
		for (i = 1; i < str.length(); i++) {
			char chaPre = str.charAt(i - 1);
			char chaNow = str.charAt(i);
			// Compares the last decimal digit of the char codes, so "123456" counts ('1'=49 and
			// '2'=50, and 50%10 equals 50%10) and "7890" wraps ('9'=57 gives 58%10 = 8, '0'=48
			// gives 8). An empty or one-char string returns true.
			if (chaNow % 10 != (chaPre + 1) % 10) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否是合法密码
	 */
	public static boolean isPwdAvailiabled(String pwd) {
		if (isEmpty(pwd, "密码不能为空")) {
			return false;
		}
		// Lengths are measured after trim, so "  abcde  " counts as 5 and fails.
		if (pwd.trim().length() <= 5) {
			ToastUtils.showLongToast("密码最少6个字符！");
			return false;
		}
		if (pwd.trim().length() > 16) {
			ToastUtils.showLongToast("密码最多16个字符！");
			return false;
		}
		if (isStrSameChar(pwd)) {
			ToastUtils.showLongToast("密码弱，不可为重复字符");
			return false;
		}
		if (isContiuneChar(pwd)) {
			ToastUtils.showLongToast("密码弱，不可为连续字符");
			return false;
		}
		if (isSpecialChar(pwd)) {
			ToastUtils.showLongToast("密码太简单，请重新设置!");
			return false;
		}
		return true;
	}

	private static boolean isSpecialChar(String pwd) {
		if ("qwerty".equals(pwd) || "eeeee1".equals(pwd) || "eyphed".equals(pwd) || pwd.startsWith("qazwsx") || pwd.startsWith("qwert") || pwd.startsWith("edcwsx")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是重复字符串
	 */
	private static boolean isStrSameChar(String str) {
		int i;
		for (i = 1; i < str.length(); i++) {
			char chaPre = str.charAt(i - 1);
			char chaNow = str.charAt(i);
			if (chaPre != chaNow) {
				return false;
			}
		}
		return true;
	}
}
