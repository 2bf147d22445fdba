/*
 * Lists the user's own feedback in a paged list with a load-more footer. onCreate builds the
 * adapter around the items list, then wires the list view and empty view, then requests the first
 * page. That order matters because loadFeedbackList uses the views and handlePageResult fills
 * items. Each footer tap fetches the next page through FeedbackApi. The callbacks clear the
 * loading flag, reset the footer and pass the parsed response to handlePageResult, which appends
 * items, advances nextPage and switches between the list and the empty view.
 */
package com.welvalor.sdk.activity;

import feedback.ui.FeedbackListAdapter;

import android.os.Bundle;
import android.os.Message;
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

public class FeedbackMineActivity extends FeedbackActivity {
    /**
     * Task id sent with the list request and checked in both callbacks before they touch any
     * state.
     */
    private static final long TASK_ID_FETCH_FEEDBACK_LIST = 8194L;

    public View emptyView;
    private DropDownListView listView;

    public FeedbackListAdapter adapter;
    public List<FeedbackItem> items;
    private boolean loading = false;
    /**
     * Page index for the next request. It starts at 0 and is replaced by the response's next index
     * after each non-empty page.
     */
    public int nextPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_feedback_mine);
        if (FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        initAdapter();
        initViews(savedInstanceState);
        loadFeedbackList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initAdapter() {
        nextPage = 0;
        items = new ArrayList<FeedbackItem>();
        adapter = new FeedbackListAdapter(this, items);
        adapter.setShowUserName(false);
    }

    public final void initViews(Bundle savedInstanceState) {
        listView = (DropDownListView) findViewById(R.id.feedback_content_drop_down_list_view);

        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (DropDownListView) findViewById(R.id.feedback_content_drop_down_list_view);
        listView.setDropDownStyle(false);
        listView.setOnBottomStyle(true);
        listView.setAutoLoadOnBottom(false);
        listView.setAdapter(adapter);
        listView.setFooterDefaultText(getString(R.string.feedback_loading_data));
        listView.setFooterNoMoreText(getString(R.string.feedback_no_more_data));
        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.onBottomBegin();
                loadFeedbackList();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change in scroll state hides the soft keyboard and clears focus from
                // whichever view holds it.
                View view = getCurrentFocus();

                if (view != null) {
                    StreamUtils.hideSoftInput(FeedbackMineActivity.this, view);
                    view.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        emptyView = findViewById(R.id.feedback_mine_feedback_empty_layout);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void handleActivityMessage(Message msg) {
        super.handleActivityMessage(msg);
    }

    private void loadFeedbackList() {
        // When offline, the footer is reset, and handlePageResult(null) shows the empty view if
        // nothing has loaded yet. The toast appears only when nextPage is above 0, so a first load
        // while offline shows the empty view without a toast.
        if (!StreamUtils.isNetworkAvailable(this)) {
            listView.onBottomComplete();
            handlePageResult(null);

            if (nextPage > 0) showToast(getString(R.string.feedback_network_disabled));
            return;
        }

        // 如果没有数据了，则不请求
        if (nextPage == 0 && items != null && items.size() > 0) {
            // A nextPage of 0 with items already loaded is read as the end of the list. For
            // example, after a page that returned a next index of 0, the next tap shows the
            // no-more toast instead of requesting page 0 again.
            showToast(getString(R.string.feedback_no_more_data_text));
            listView.onBottomComplete();
            return;
        }


        // Later pages ask for 30 entries, so a list that first loaded 5 can grow to 35 after one
        // successful tap.
        int feedbackPageSize = 30;
        if (items == null || items.size() <= 0) {
            // 首次请求，加载5条数据
            feedbackPageSize = 5;
        }
        // This is checked after the page size is chosen. A tap while loading returns without
        // calling onBottomComplete.
        if (loading) return ;
        // Either callback clears the flag once the task id matches; until then, further taps
        // return early.
        loading = true;
        FeedbackApi.fetchMyFeedbackList(this, nextPage, feedbackPageSize,
                TASK_ID_FETCH_FEEDBACK_LIST, new StringCallbackStub() {
                    @Override
                    public void onSuccess(long taskId,String result){
                        onSuccess2( taskId, result);
                    }

                    @Override
                    public void onFailure(long taskId, Throwable error) {
                        if (TASK_ID_FETCH_FEEDBACK_LIST == taskId) {
                            loading = false;

                            // 取消刷新
                            listView.onBottomComplete();

                            // A failure keeps the loaded items and nextPage, so the next tap
                            // retries the same page.
                            handlePageResult(null);
                        }
                    }

                    public void onSuccess2(long taskId, String result) {
                        if (TASK_ID_FETCH_FEEDBACK_LIST == taskId) {
                            loading = false;

                            // 取消刷新
                            listView.onBottomComplete();

                            // 加载数据
                            FeedbackListResponse response = FeedbackListResponse.parseJson(result);
                            // handlePageResult treats a null or unsuccessful response the same way
                            // as the failure path above.
                            handlePageResult(response);
                        }
                    }
                });
    }

    private void handlePageResult(FeedbackListResponse response) {
        if (response != null && response.isSuccess()) {
            // An empty page leaves nextPage unchanged, so the next tap requests the same index
            // again.
            if (response.getFeedbacks() != null && response.getFeedbacks().size() > 0) {
                items.addAll(response.getFeedbacks());
                nextPage = response.getNextIndex();

                if (adapter != null)
                    adapter.setItems(items);
            }
        }
        // Visibility follows the total item count, not this response alone. After one good page, a
        // later failure still shows the list, and the footer switches to the load-more text.
        if (items != null && items.size() > 0) {
            listView.setFooterDefaultText(getString(R.string.feedback_load_more_data));

            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
