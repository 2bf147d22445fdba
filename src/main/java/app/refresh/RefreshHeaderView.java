/*
 * Adapts an existing View into a refresh header by handing it to SimpleComponent.
 */
package app.refresh;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * Lint is silenced because the only constructor takes a View.
 */
@SuppressLint("ViewConstructor")
public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {
    public RefreshHeaderView(View view) {
        super(view);
    }
}
