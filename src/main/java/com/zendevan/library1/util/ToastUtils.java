/*
 * Shows at most one toast at a time, callable from any thread. Callers store the text in a single
 * shared ShowRunnable and post it to a main-looper Handler, so the Toast work runs on the UI
 * thread. Every show or cancel first removes pending show and cancel posts, so a burst of calls
 * collapses into the last message. sLock guards the runnable's fields and the cached Toast across
 * caller threads and the main thread.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zendevan.library1.UserCenter2345Manager;

public class ToastUtils {

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created on the first show and reused; later shows only call setText, so the duration stays
	 * the one chosen when the Toast was first made.
	 */
	private static Toast mToast;

	private static ShowRunnable showRunnable = new ShowRunnable();

	private static Object sLock = new Object();

	private static Runnable sCancleRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (sLock) {
				if (mToast != null) {
					mToast.cancel();
				}
			}
		}
	};

	public static void showShortToast(CharSequence message) {
		showToast(message, false);
	}

	public static void showShortToast(int resId) {
		Context applicaiton = UserCenter2345Manager.getInstance().getApplicationContext();
		// Without an application context from UserCenter2345Manager the resource can't be
		// resolved, so the call does nothing.
		if (applicaiton != null) {
			showShortToast(applicaiton.getString(resId));
		}
	}

	public static void cancleToast() {
		synchronized (sLock) {
			sHandler.removeCallbacks(showRunnable);
			sHandler.removeCallbacks(sCancleRunnable);
			sHandler.post(sCancleRunnable);
		}
	}

	public static void showLongToast(CharSequence message) {
		showToast(message, true);
	}

	private static void showToast(CharSequence message, boolean showLong) {
		synchronized (sLock) {
			sHandler.removeCallbacks(showRunnable);
			sHandler.removeCallbacks(sCancleRunnable);
			showRunnable.message = message;
			showRunnable.showLong = showLong;
			sHandler.post(showRunnable);
		}

	}

	public static class ShowRunnable implements Runnable {

		private CharSequence message;

		private boolean showLong;

		private ShowRunnable() {
		}

		private void show() {
			if (UserCenter2345Manager.getInstance().getApplicationContext() == null) {
				return;
			}
			if (mToast == null) {
				if (showLong) {
					mToast = Toast.makeText(UserCenter2345Manager.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG);
				} else {
					mToast = Toast.makeText(UserCenter2345Manager.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
				}
			} else {
				mToast.setText(message);
			}
			if (mToast != null) {
				mToast.show();
			}
		}

		@Override
		public void run() {
			synchronized (sLock) {
				show();
			}
		}
	}
}
