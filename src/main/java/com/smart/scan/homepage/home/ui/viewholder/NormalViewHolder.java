/*
 * Sizes and colors a spacer row from an EmptyBean; any other data leaves the row unchanged.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.smart.scan.R;
import com.smart.scan.homepage.home.ui.bean.EmptyBean;

/**
 * Description : 默认
 */
public class NormalViewHolder extends IViewHolder {

    public LinearLayout rootLayout;

    public NormalViewHolder(@NonNull View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
    }

    @Override
    public void bind(Object data) {
        if (data instanceof EmptyBean) {
            rootLayout.setBackgroundColor(((EmptyBean) data).color);
            // Without layout params the color is still applied, but the row keeps its inflated
            // height.
            if (rootLayout.getLayoutParams() != null) {
                rootLayout.getLayoutParams().height = ((EmptyBean) data).h;
            }
        }
    }
}
