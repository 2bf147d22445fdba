/*
 * Adapts an existing View into a refresh footer by handing it to SimpleComponent.
 */
package app.refresh;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

/**
 * Lint is silenced because the only constructor takes a View.
 */
@SuppressLint("ViewConstructor")
public class RefreshFooterView extends SimpleComponent implements RefreshFooter {
    public RefreshFooterView(View view) {
        super(view);
    }
}
