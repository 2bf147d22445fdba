/*
 * Builds the consent text for a privacy dialog. Resource text, or caller-supplied text, has its
 * placeholders filled in order by up to four link labels. Each label that ends up in the text gets
 * a clickable span in the link colour. The dialog config can override the text, placeholder,
 * labels and colour; otherwise the constants here apply. Span ids 0 to 3 tell the click handler
 * which label was tapped.
 */
package cydetra.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;
import app.privacy.ui.PrivacyClickableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyTextBuilder {

    /**
     * Default labels for the four links, in the order the placeholders are filled; their positions
     * in this order become span ids 0 to 3.
     */
    public static final String firstLinkText = "《示例隐私政策》";
    public static final String secondLinkText = "《用户协议》";
    public static final String thirdLinkText = "《青少年信息保护协议》";
    public static final String fourthLinkText = "《隐私政策摘要》";

    public static final String placeholder = "#HOLDER#";

    /**
     * Reads the label of the app's own package. Returns null when the context or package name is
     * missing or the lookup throws.
     */
    public static String getAppName(Context context) {
        if (context == null)
            return null;
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName))
            return null;
        try {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;

            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            String appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));

            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static SpannableStringBuilder buildPrivacySpannable(Context context, int textId, PrivacyDialogConfig dialogConfig,
            OnConfirmClickListener clickListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (context == null)
            return spannableStringBuilder;
        // Only an InnerPrivacyCallback reaches the spans; any other listener, or null, leaves them
        // with a null callback.
        InnerPrivacyCallback callback = null;
        if (clickListener instanceof InnerPrivacyCallback) {
            callback = (InnerPrivacyCallback) clickListener;
        }
        try {
            String appName = getAppName(context);
            // The app name is passed three times so the resource may reference it up to three
            // times. Unused format arguments are ignored, and a null name is formatted as the text
            // null.
            String sourceText = context.getString(textId, appName, appName, appName);
            String firstLink = firstLinkText;
            String secondLink = secondLinkText;
            String thirdLink = thirdLinkText;
            String fourthLink = fourthLinkText;
            String holder = placeholder;
            int linkColor = Color.parseColor("#3097FD");
            if (dialogConfig != null) {
                // Custom text is used only together with a custom placeholder. Supplying just one
                // of them keeps the resource text and the default placeholder.
                if (!TextUtils.isEmpty(dialogConfig.text) && !TextUtils.isEmpty(dialogConfig.replaceHolder)) {
                    sourceText = dialogConfig.text;
                    // The placeholder and each link text are quoted before replaceFirst, so they
                    // are matched and inserted literally.
                    holder = dialogConfig.replaceHolder;
                }
                // Zero means unset here, so a colour value of 0 can never be chosen and the
                // default blue stays.
                if (dialogConfig.linkColor != 0) {
                    linkColor = dialogConfig.linkColor;
                }
                if (!TextUtils.isEmpty(dialogConfig.privacyPolicyText)) {
                    firstLink = dialogConfig.privacyPolicyText;
                }
                if (!TextUtils.isEmpty(dialogConfig.userAgreementText)) {
                    secondLink = dialogConfig.userAgreementText;
                }
                if (!TextUtils.isEmpty(dialogConfig.teenagerText)) {
                    thirdLink = dialogConfig.teenagerText;
                }
                if (!TextUtils.isEmpty(dialogConfig.privacySummaryText)) {
                    fourthLink = dialogConfig.privacySummaryText;
                }
            }
            // 依次将占位符替换为四个链接文字
            if (sourceText.indexOf(holder) != -1)
                sourceText = sourceText.replaceFirst(Pattern.quote(holder), Matcher.quoteReplacement(firstLink));
            // Each placeholder is filled in turn, and the position is the first occurrence of that
            // label in the text so far. For example, 阅读#HOLDER#和#HOLDER# becomes
            // 阅读《示例隐私政策》和《用户协议》, giving position1 = 2 and position2 = 11. The third and fourth
            // positions stay -1 because those labels never appear. Placeholders beyond four remain
            // as literal text.
            int position1 = sourceText.indexOf(firstLink);
            if (sourceText.indexOf(holder) != -1)
                sourceText = sourceText.replaceFirst(Pattern.quote(holder), Matcher.quoteReplacement(secondLink));
            int position2 = sourceText.indexOf(secondLink);
            if (sourceText.indexOf(holder) != -1)
                sourceText = sourceText.replaceFirst(Pattern.quote(holder), Matcher.quoteReplacement(thirdLink));
            int position3 = sourceText.indexOf(thirdLink);
            if (sourceText.indexOf(holder) != -1)
                sourceText = sourceText.replaceFirst(Pattern.quote(holder), Matcher.quoteReplacement(fourthLink));
            int position4 = sourceText.indexOf(fourthLink);
            // The text is appended before any span is set, because setSpan needs the range to
            // exist. Exclusive bounds keep text typed at a label's edges outside the link.
            spannableStringBuilder.append(sourceText);
            if (position1 != -1) {
                spannableStringBuilder.setSpan(new PrivacyClickableSpan(0, linkColor, callback), position1, position1 + firstLink.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (position2 != -1) {
                spannableStringBuilder.setSpan(new PrivacyClickableSpan(1, linkColor, callback), position2, position2 + secondLink.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (position3 != -1) {
                spannableStringBuilder.setSpan(new PrivacyClickableSpan(2, linkColor, callback), position3, position3 + thirdLink.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (position4 != -1) {
                spannableStringBuilder.setSpan(new PrivacyClickableSpan(3, linkColor, callback), position4, position4 + fourthLink.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Failures are only printed. The builder is returned as built so far, and it is empty
            // if the failure came before the append.
            e.printStackTrace();
        }
        return spannableStringBuilder;
    }

}
