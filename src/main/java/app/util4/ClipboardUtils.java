/*
 * Copies plain text to the system clipboard and reads it back, returning false or the caller's
 * fallback instead of throwing. copyTextWithToast and copyTextWithMessage both go through
 * copyText, and they show a short toast only when that call returns true.
 */
package app.util4;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.toast.ToastUtils2;

public class ClipboardUtils {

    public static boolean copyText(Context context, CharSequence text) {
        // A null context or an empty or null text returns false without touching the clipboard.
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // The clip label is null; only the text matters to readers of the clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void copyTextWithToast(Context context,CharSequence text) {
        copyTextWithMessage(context,text, "已复制");
    }

    public static CharSequence getClipText(Context context, CharSequence defaultText) {
        if (context == null) {
            return defaultText;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    if (clipData.getItemCount() > 0) {
                        // The last item is read, so for a clip of two items the second one's text
                        // is returned. getText is null for an item without text, and that null is
                        // returned instead of defaultText.
                        return clipData.getItemAt(clipData.getItemCount() - 1).getText();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultText;
    }

    public static void copyTextWithMessage(Context context, CharSequence text, String message) {
        if (copyText(context, text)) {
            ToastUtils2.showShortToast(message);
        }
    }

}
