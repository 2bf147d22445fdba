/*
 * One row of the account management list, made of a name label and a result label that are looked
 * up once inflation finishes. setBinder writes the binder's platform name into the bind_name
 * string and shows the binder's unbind text. setResultText replaces the result text with a bound
 * value such as a masked phone number.
 */
package com.zendevan.module.administration;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.dialog.ResourceUtil;

public class AdminPageItemView extends RelativeLayout {

    private TextView nameView;
    private TextView resultView;

    public AdminPageItemView(Context context) {
        super(context);
    }

    public AdminPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdminPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBinder(ThirdAccountBindContract binder) {
        if (binder == null) {
            return;
        }

        // Both labels stay null until onFinishInflate runs, so a row built in code without
        // inflation keeps showing nothing.
        if (nameView != null) {
            nameView.setText(ResourceUtil.getFormattedString(UserCenterSDK.getInstance().getContext(),
                    R.string.bind_name, binder.getPlatformName()));
            resultView.setText(binder.getUnbindText());
        }
    }

    public void setResultText(String value) {
        // A null or empty value keeps the current result text.
        if (!TextUtils.isEmpty(value) && resultView != null) {
            resultView.setText(value);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nameView = findViewById(R.id.tv_name);
        resultView = findViewById(R.id.tv_result);
    }
}
