/*
 * Turns the http and https links already in a TextView's styled text into spans that open a
 * feedback web page when tapped. makeLinksClickable is reached through the shared instance from
 * getInstance. It copies the text into a new builder, swaps each matching URLSpan for an
 * UrlClickableSpan plus an UnderlineSpan over the same range, and writes the result back to the
 * view. The click span logs the link and launches the web view activity with the application from
 * FeedbackManager, not the view's own context.
 */
package com.welvalor.sdk.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.activity.FeedBackWebViewActivity;

import app.image.DebugLog2;

/**
 * 超链接点击跳转网页
 */
public class HyperTextLinkUtil {


    /**
     * Returns the one instance created when InstanceHolder is first loaded, so every caller shares
     * it.
     */
    public static HyperTextLinkUtil getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * 将文本中的超链接实现点击跳转的功能。
     *
     * @param text 含有超链接的文本控件
     */
    public void makeLinksClickable(TextView text) {
        try {
            // The movement method is set first and stays set even when no link is replaced, so
            // spans in the text receive touch events.
            text.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence charSequence = text.getText();
            // Plain String text carries no spans, so nothing is replaced for it.
            if (charSequence instanceof Spannable) {//判断是不是Spannable类型
                int end = charSequence.length();
                Spannable sp = (Spannable) text.getText();
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                if (urlSpans.length == 0) {
                    return;
                }
                // The builder copies the text together with its spans, so the start and end
                // offsets read from the original text still apply to it.
                SpannableStringBuilder spannable = new SpannableStringBuilder(charSequence);//将点击串构建起来
                for (URLSpan url : urlSpans) {
                    String isurl = url.getURL();
                    if (isurl.indexOf("http://") == 0 || isurl.indexOf("https://") == 0) {

                        UrlClickableSpan myURLSpan = new UrlClickableSpan(text.getContext(), isurl);

                        // For a link covering characters 4 to 15, both new spans are set over 4 to
                        // 15 with exclusive ends, so text typed at either edge is not taken into
                        // the link.
                        spannable.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Removing the copied URLSpan leaves the custom span as the click handler
                        // for that range.
                        spannable.removeSpan(url);
                    }
                }
                text.setText(spannable);
            }
        } catch (Throwable throwable) {
            // Any error is printed and swallowed, so callers never get an exception from this
            // method.
            throwable.printStackTrace();
        }
    }

    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);    //去掉下划线
        }
    }

    public class UrlClickableSpan extends ClickableSpan {

        public String url;

        public UrlClickableSpan(Context context, String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            DebugLog2.log("点击链接:" + url);
            // Opens the web view with an empty second argument and the stored link, using the
            // application as context.
            FeedBackWebViewActivity.launch(FeedbackManager.getApplication(), "", url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the link colour set by the base class but turns its underline off.
            ds.setUnderlineText(false);
        }
    }


    /**
     * 初始化在内部类中
     */
    public static class InstanceHolder {
        /**
         * Built once, the first time InstanceHolder is used.
         */
        public static final HyperTextLinkUtil INSTANCE = new HyperTextLinkUtil();

        public static HyperTextLinkUtil getInstance() {
            return INSTANCE;
        }
    }


}
