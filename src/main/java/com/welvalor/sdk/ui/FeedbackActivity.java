/*
 * Base activity for the feedback screens. It applies the theme from FeedbackSettings before
 * creation and, while alive, listens for the "action_finish_all_feedback_activity" broadcast, so
 * one send closes every open instance. It offers status bar helpers that make the bar transparent,
 * switch its icon mode and pad a header view by the bar height. It also offers toast and
 * delayed-post helpers that run on its own MessageHandler, which holds the activity only softly
 * and is cleared in onDestroy, so queued work stops with the screen.
 */
package com.welvalor.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welvalor.sdk.FeedbackSettings;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import app.image.StatusBarUtils2;
import app.image.StreamUtils;

public class FeedbackActivity extends FragmentActivity {
    public StreamUtils encryptor;
    public MessageHandler handler = new MessageHandler(this);
    /**
     * Finishes this activity on the shared finish action; any other action that reaches it is
     * ignored.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "action_finish_all_feedback_activity")) {
                finish();
            }
        }
    };

    /**
     * Takes the top of the visible display frame first, which can read 0 before layout; only then
     * are the reflection and system dimen fallbacks tried. Returns 0 when all three fail.
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                // Read the internal dimen id by reflection
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds an int resource id, so its text is parsed, with 0 as the
                // default.
                int resId = StreamUtils.parseInt(field.get(obj).toString(), 0);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    // Fall back to the public system dimen, scaled to this context's density
                    int sysResourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                    if (sysResourceId > 0) {
                        final int contextResId = getResources().getDimensionPixelSize(sysResourceId);
                        final int systemResId = Resources.getSystem().getDimensionPixelSize(sysResourceId);
                        // Uses the system pixel size when it is not smaller; otherwise it rescales
                        // the context value by the ratio of densities. For example, 96 px at
                        // context density 4 with system density 3 gives round(96 * 3 / 4) = 72.
                        if (systemResId >= contextResId) {
                            statusBarHeight = systemResId;
                        } else {
                            statusBarHeight = Math.round(contextResId * Resources.getSystem().getDisplayMetrics().density / getResources().getDisplayMetrics().density);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return statusBarHeight;
    }

    /**
     * Errors such as unregistering a receiver that was never registered are printed and swallowed,
     * so onDestroy carries on.
     */
    private void unregisterFinishReceiver() {
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate and paired with unregisterFinishReceiver in onDestroy.
     */
    private void registerFinishReceiver() {
        try {
            IntentFilter finishFilter = new IntentFilter();
            finishFilter.addAction("action_finish_all_feedback_activity");
            registerReceiver(finishReceiver, finishFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts r to this activity's handler, running it at once when delayMillis is 0 or less; a null
     * runnable is ignored. Pending posts are dropped in onDestroy.
     */
    public void postDelayed2(Runnable r, long delayMillis) {
        if (r != null) {
            if (delayMillis > 0L) {
                handler.postDelayed(r, delayMillis);
            } else {
                handler.post(r);
            }
        }

    }

    public void showToast(String msg) {
        showToastDelayed(msg, 0L);
    }

    /**
     * Lets content draw under a transparent status bar: translucency is cleared, the layout is
     * made fullscreen and stable, and the window draws the bar background itself in the
     * transparent colour.
     */
    public void setTransparentStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * An empty or null message shows nothing. A positive delay goes through the handler, so the
     * toast is lost if the activity is destroyed first; otherwise the toast shows at once on the
     * calling thread.
     */
    public void showToastDelayed(final String msg, long delayMillis) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (delayMillis > 0L) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }, delayMillis);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the negated flag to the two vendor helpers, then sets the decor flags: true keeps
     * only the fullscreen layout flag, and false adds the light status bar flag. Either branch
     * replaces the decor's earlier visibility flags, such as the stable flag set by
     * setTransparentStatusBar.
     */
    public void setStatusBarLightMode(boolean lightMode) {
        boolean darkMode = !lightMode;
        StatusBarUtils2.setMiuiStatusBarDarkMode(this, darkMode);
        StatusBarUtils2.setMeizuStatusBarDarkMode(this, darkMode);
        View decor = null;
        if (getWindow() != null) {
            decor = getWindow().getDecorView();
        }
        if (decor != null) {
            if (lightMode) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Does nothing here; each message that reaches MessageHandler while the activity is still
     * reachable ends up in this method.
     */
    public void handleActivityMessage(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is already in place while the
        // framework builds the window.
        int themeId = FeedbackSettings.getInstance().getTheme();
        this.setTheme(themeId);
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all queued runnables and messages, including delayed toasts, so none of them run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        unregisterFinishReceiver();
    }

    /**
     * Sets the view's top padding to the status bar height, replacing the old top padding, and
     * grows a fixed height by the same amount; for example, a height of 144 px with a 72 px bar
     * becomes 216 px. wrap_content and match_parent heights are left alone, and a bar height of 0
     * skips everything. The view must already have layout params.
     */
    public void setClipPaddingView(View paddingView) {
        if (paddingView == null) {
            return;
        }
        int padding = getStatusBarHeight();
        if (padding > 0) {
            paddingView.setPadding(paddingView.getPaddingLeft(), padding, paddingView.getPaddingRight(), paddingView.getPaddingBottom());
            if (paddingView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT && paddingView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                paddingView.getLayoutParams().height += padding;
            }
        }
    }

    /**
     * Forwards messages to handleActivityMessage through a SoftReference, so a queued message does
     * not by itself keep the activity alive; messages that arrive after the activity is collected
     * are dropped.
     */
    public static class MessageHandler extends Handler {
        public final SoftReference<FeedbackActivity> activityRef;

        public MessageHandler(FeedbackActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedbackActivity thisActivity = activityRef.get();
            if (thisActivity != null) {
                thisActivity.handleActivityMessage(msg);

            }
        }
    }
}
