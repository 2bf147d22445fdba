/*
 * Extends ListView with a clickable footer row that calls a caller-supplied listener, either on
 * click or automatically once the end of the list scrolls into view. The view registers itself as
 * its own scroll listener and forwards every scroll event to any listener the caller sets, so both
 * see each event. A loading flag shared by the click handler and the scroll handler keeps the
 * listener from firing again until onBottomComplete clears it.
 */
package com.welvalor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "load more" footer at the bottom: clicking the footer (or, with auto load on,
 * scrolling to the end) calls the bottom listener; onBottomBegin/onBottomComplete switch the
 * footer text between loading and the default text. The drop-down (pull to refresh) header is
 * not used by the SDK and is only a switch here.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    private boolean dropDownStyle = true;
    private boolean onBottomStyle = true;
    private boolean autoLoadOnBottom = false;
    private boolean loading = false;
    private String footerDefaultText = "";
    private String footerLoadingText = "";
    private String footerNoMoreText = "";
    private TextView footerView;
    private View.OnClickListener onBottomListener;
    private AbsListView.OnScrollListener onScrollListener;

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // super is used because this class overrides setOnScrollListener to store an outside
        // listener; calling the override would store this view as the forwarded listener and leave
        // the list with none.
        super.setOnScrollListener(this);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // Twelve density-independent pixels converted to pixels; at a density of 3.0 this is 36 px
        // on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while a load is running, with the bottom style off, or with no listener
                // set are dropped.
                if (onBottomStyle && !loading && onBottomListener != null) {
                    onBottomListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, and only if the bottom style is on when an adapter is
        // set; it goes in before super.setAdapter with isSelectable false, so it is not selectable
        // as a list item.
        if (onBottomStyle && getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setDropDownStyle(boolean dropDownStyle) {
        this.dropDownStyle = dropDownStyle;
    }

    public void setOnBottomStyle(boolean onBottomStyle) {
        this.onBottomStyle = onBottomStyle;
        // Turning the style back on later only shows the footer again; it does not add one if
        // setAdapter added none.
        footerView.setVisibility(onBottomStyle ? VISIBLE : GONE);
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    public void setFooterDefaultText(String text) {
        footerDefaultText = text;
        footerLoadingText = text;
        if (!loading) {
            footerView.setText(text);
        }
    }

    public void setFooterNoMoreText(String text) {
        footerNoMoreText = text;
    }

    public void setOnBottomListener(View.OnClickListener listener) {
        onBottomListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The outside listener is only stored; the list keeps this view as its scroll listener,
        // and the two callbacks below forward each event.
        onScrollListener = listener;
    }

    /** The bottom load has started: the footer shows the loading text and ignores clicks. */
    public void onBottomBegin() {
        // Setting loading here is what stops both footer clicks and auto load from calling the
        // listener again; a bottom listener that never calls this is called again on every later
        // scroll event at the end.
        loading = true;
        footerView.setText(footerLoadingText);
    }

    /** The bottom load has ended: the footer shows the default text, or the no-more text. */
    public void onBottomComplete() {
        loading = false;
        footerView.setText(footerDefaultText);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Fires when the last visible position reaches the item count: for example, first 10 plus
        // visible 8 against total 18 gives 18 >= 18. An empty list, with a total of 0, never
        // fires.
        if (autoLoadOnBottom && onBottomStyle && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && onBottomListener != null) {
            // The footer view is passed as the clicked view, the same as on a real footer click.
            onBottomListener.onClick(footerView);
        }
    }
}
