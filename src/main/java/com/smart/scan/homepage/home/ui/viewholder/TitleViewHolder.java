/*
 * Shows a plain text heading row; bind accepts only a String and ignores any other data, keeping
 * the previous text.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.scan.R;

/**
 * Description : 标题
 */
public class TitleViewHolder extends IViewHolder {

    public TextView titleView;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof String)) {
            return;
        }
        String title = (String) data;
        titleView.setText(title);
    }
}
