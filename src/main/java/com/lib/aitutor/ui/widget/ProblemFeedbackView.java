package com.lib.aitutor.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.bizcommon.bean.FeedbackStatus;

/**
 * "有帮助 / 没帮助" row under an answer, comment or essay. A click is handed to the
 * {@link FeedbackCallback}; the owner sets the chosen {@link FeedbackStatus} back, after which the
 * row shows the choice and takes no more clicks.
 */
public class ProblemFeedbackView extends LinearLayout {

    public interface FeedbackCallback {
        void onHelpfulClicked(ProblemFeedbackView view);

        void onUnhelpfulClicked(ProblemFeedbackView view);
    }

    private final TextView helpfulView;
    private final TextView unhelpfulView;
    private FeedbackCallback callback;
    private FeedbackStatus status = FeedbackStatus.NONE;

    public ProblemFeedbackView(Context context) {
        this(context, null);
    }

    public ProblemFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        helpfulView = addOption("有帮助");
        unhelpfulView = addOption("没帮助");
        helpfulView.setOnClickListener(v -> {
            if (callback != null && status == FeedbackStatus.NONE) callback.onHelpfulClicked(this);
        });
        unhelpfulView.setOnClickListener(v -> {
            if (callback != null && status == FeedbackStatus.NONE) callback.onUnhelpfulClicked(this);
        });
        render();
    }

    private TextView addOption(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public FeedbackCallback getCallback() {
        return callback;
    }

    public void setCallback(FeedbackCallback callback) {
        this.callback = callback;
    }

    /** The stored form of the status (FeedbackData.helpful): a FeedbackStatus name, or null. */
    public String getStatus() {
        return status == FeedbackStatus.NONE ? null : status.name();
    }

    public void setStatus(String helpful) {
        FeedbackStatus s = FeedbackStatus.NONE;
        if (helpful != null) {
            for (FeedbackStatus v : FeedbackStatus.values()) {
                if (v.name().equals(helpful)) s = v;
            }
        }
        setStatus(s);
    }

    public void setStatus(FeedbackStatus status) {
        this.status = status == null ? FeedbackStatus.NONE : status;
        render();
    }

    public FeedbackStatus getFeedbackStatus() {
        return status;
    }

    private void render() {
        helpfulView.setSelected(status == FeedbackStatus.HELPFUL);
        unhelpfulView.setSelected(status == FeedbackStatus.UNHELPFUL);
        helpfulView.setTextColor(status == FeedbackStatus.HELPFUL ? 0xFF0F6EFF : Color.parseColor("#666666"));
        unhelpfulView.setTextColor(status == FeedbackStatus.UNHELPFUL ? 0xFF0F6EFF : Color.parseColor("#666666"));
    }
}
