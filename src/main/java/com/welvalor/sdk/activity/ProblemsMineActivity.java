/*
 * Pages through the user's own submitted feedback in a drop-down list, with a footer the user taps
 * to load more. Each load is gated, in order, by network availability, an end-of-data check and an
 * in-flight flag. One request is sent at a time, asking for 5 items first and 30 after that. Each
 * successful, non-empty reply is appended to one shared list, and its next index becomes the page
 * for the following request. After every outcome the page toggles between an empty placeholder and
 * the list.
 */
package com.welvalor.sdk.activity;

import feedback.ui.FeedbackListAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.model.FeedbackListResponse;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.ui.FeedbackActivity;
import com.welvalor.sdk.widget.DropDownListView;

import app.image.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemsMineActivity extends FeedbackActivity {
    private DropDownListView listView;
    private FeedbackListAdapter adapter;
    private List<FeedbackItem> items;
    /**
     * Set just before a request starts and cleared in both callbacks, so taps on the footer while
     * a request is pending send nothing.
     */
    private boolean loading = false;
    /**
     * Holds the next index returned by the server; 0 before the first load. Once items exist, a
     * value of 0 is read as "no more data".
     */
    private int currentPage;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_problems_mine);
        if (FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        // Runs before initViews because the list view is handed this adapter there.
        setupAdapter();
        initViews(savedInstanceState);
        loadData();
    }

    private void initViews(Bundle savedInstanceState) {
        listView = (DropDownListView) findViewById(R.id.feedback_content_drop_down_list_view);
        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProblemsMineActivity.this.finish();
            }
        });

        listView.setDropDownStyle(false);
        listView.setOnBottomStyle(true);
        listView.setAutoLoadOnBottom(false);
        listView.setAdapter(adapter);
        listView.setFooterDefaultText(getString(R.string.feedback_problem_loading_data));
        listView.setFooterNoMoreText(getString(R.string.feedback_problem_no_more_data));

        listView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the footer into its loading state; every path through loadData calls
                // onBottomComplete to end it.
                listView.onBottomBegin();
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling hides the soft keyboard and clears focus from whatever view holds it.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    StreamUtils.hideSoftInput(ProblemsMineActivity.this, currentFocus);
                    currentFocus.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        emptyView = findViewById(R.id.feedback_mine_feedback_empty_layout);
        emptyView.setVisibility(View.GONE);
    }

    private void loadData() {
        if (!StreamUtils.isNetworkAvailable(this)) {
            // 没网络
            listView.onBottomComplete();
            // Passing null adds nothing, but still switches to the empty view when nothing has
            // been loaded yet.
            handleResult(null);
            // On the first load there is no toast, since the empty view already covers it.
            if (currentPage > 0) {
                showToast(getString(R.string.feedback_network_disabled));
            }
            return;
        }

        // Example: the first reply returns 3 items with next index 0, so currentPage goes back to
        // 0 with a non-empty list, and the next tap only shows "no more data".
        if (currentPage == 0 && items != null && items.size() > 0) {
            showToast(getString(R.string.feedback_problem_no_more_data_text));
            listView.onBottomComplete();
            return;
        }

        // A small first page, and larger pages once something is already shown.
        int limit = 5;
        if (items != null && items.size() > 0) {
            limit = 30;
        }

        // Checked after the earlier branches, so a no-network tap still resets the footer even
        // while a request is pending.
        if (loading) {
            return;
        }

        loading = true;
        FeedbackApi.fetchFeedbackList(ProblemsMineActivity.this, currentPage, limit, 20481L, new StringCallbackStub() {

            @Override
            public void onSuccess2(long requestCode, String result) {
                // Only replies carrying the request code sent above are handled; each one clears
                // the loading flag and ends the footer.
                if (20481L == requestCode) {
                    loading = false;
                    listView.onBottomComplete();

                    FeedbackListResponse response = FeedbackListResponse.parseJson(result);
                    handleResult(response);
                }
            }

            @Override
            public void onFailure(long requestId, Throwable throwable) {
                if (20481L == requestId) {
                    loading = false;
                    listView.onBottomComplete();
                    handleResult(null);
                }
            }

        });
    }

    private void setupAdapter() {
        currentPage = 0;// 从0页开始
        items = new ArrayList<>();

        adapter = new FeedbackListAdapter(ProblemsMineActivity.this, items);
        adapter.setShowUserName(false);
        adapter.setHelpEnabled(true);
    }

    /**
     * Appends data and advances the page only for a successful reply with at least one item.
     * Example: currentPage 0, a reply of 5 items with next index 5 gives 5 items and page 5. An
     * empty or failed reply leaves both unchanged.
     */
    private void handleResult(FeedbackListResponse response) {
        if (response != null && response.isSuccess() && response.getFeedbacks() != null && response.getFeedbacks().size() > 0) {
            items.addAll(response.getFeedbacks());
            currentPage = response.getNextIndex();
            if (adapter != null) {
                adapter.setItems(items);
            }
        }

        if (items == null || items.size() <= 0) {
            // 无数据，应该显示空视图
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // Once data exists, the footer text changes to the "load more" prompt.
            listView.setFooterDefaultText(getString(R.string.feedback_problem_load_more_data));
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
