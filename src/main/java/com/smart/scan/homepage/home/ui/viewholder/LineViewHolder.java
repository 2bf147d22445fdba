/*
 * Holds a divider row between home list items; it binds nothing, so its look comes only from its
 * layout.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Description : 占位，用来显示item之间的分割线。
 */
public class LineViewHolder extends IViewHolder {

    public LineViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data) {

    }
}
