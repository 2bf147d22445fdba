/*
 * ClickableSpan for links in privacy text. type picks which callback method a click triggers, and
 * color is used to draw the span text. A click that comes less than 800 ms after the last accepted
 * click is ignored.
 */
package app.privacy.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;

/**
 * 隐私相关链接的ClickableSpan
 */
public class PrivacyClickableSpan extends ClickableSpan{

    public int type;
    public int color;
    public InnerPrivacyCallback callback;

    public static final int TYPE_PRIVACY_POLICY = 0;
    public static final int TYPE_USER_PROTOCOL = 1;
    public static final int TYPE_TEENAGER_PROTOCOL = 2;

    public static final int TYPE_PRIVACY_SUMMARY = 3;

    public long lastClickTime = 0L;

    public PrivacyClickableSpan(int type, int color, InnerPrivacyCallback callback) {
        super();
        this.type = type;
        this.color = color;
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        long currentTimeMillis = System.currentTimeMillis();
        // 800毫秒内的重复点击忽略
        if (currentTimeMillis - lastClickTime < 800) {
            return;
        }
        // The time is stored before dispatch, so an unknown type or a null callback still starts
        // the 800 ms window.
        lastClickTime = currentTimeMillis;
        if (type == TYPE_PRIVACY_POLICY) {

            if (callback != null) {
                callback.onPrivacyPolicyClick();
            }
        } else if (type == TYPE_USER_PROTOCOL) {

            if (callback != null) {
                callback.onUserProtocolClick();
            }
        } else if (type == TYPE_TEENAGER_PROTOCOL) {

            if (callback != null) {
                callback.onTeenagerProtocolClick();
            }
        } else if (type == TYPE_PRIVACY_SUMMARY) {

            if (callback != null) {
                callback.onPrivacySummaryClick();
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
    }
}
