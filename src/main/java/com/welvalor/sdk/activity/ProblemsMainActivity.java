/*
 * Shows the list of feedback problem types and opens the matching editor when one is tapped. On
 * creation it reads the caller's extras and builds the adapter, then wires the views. It fills the
 * list from the cached server response before asking the server for fresh types. A successful
 * reply replaces the list and refreshes the cache, while a failure falls back to the cache again.
 * Every list it shows ends with a locally built "other" entry with id 0. The extras read at start
 * are passed unchanged to the edit screen, together with the chosen type id.
 */
package com.welvalor.sdk.activity;

import feedback.ui.ProblemTypeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.model.AppInfo;
import com.welvalor.sdk.model.AppListResponse;
import com.welvalor.sdk.ui.FeedbackActivity;

import app.image.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表页
 */
public class ProblemsMainActivity extends FeedbackActivity {
    /**
     * Copied from the starting intent and forwarded as-is to ProblemsEditActivity; they stay null
     * when the intent or an extra is absent.
     */
    private String memo, from, extend, extendTwo;
    private ListView typeListView;
    private ProblemTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_problems_main);
        if (FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        // Must run before setupViews and loadCachedTypes, because it creates the adapter that the
        // list view is given and that populateTypes fills.
        registerFinishReceiver();
        setupViews(savedInstanceState);

        // Cached types are shown first so the list is not empty while the network request is in
        // flight.
        loadCachedTypes();
        fetchRemoteTypes();
    }

    private void registerFinishReceiver() {
        // The adapter starts with no data; its content always comes from populateTypes.
        adapter = new ProblemTypeAdapter(ProblemsMainActivity.this, null);

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("extra_from");
            memo = intent.getStringExtra("extra_memo");
            extend = intent.getStringExtra("extra_extend");
            extendTwo = intent.getStringExtra("extra_extend_two");
        }

    }

    private void fetchRemoteTypes() {
        // The request code passed here is checked again in both callbacks, so replies carrying any
        // other code are ignored.
        FeedbackApi.getProblemTypes(ProblemsMainActivity.this, 12289L, new StringCallbackStub() {
            @Override
            public void onSuccess2(long requestCode, String result) {
                if (12289L == requestCode) {
                    AppListResponse response = AppListResponse.parseJson(result);
                    if (response != null && response.isSuccess()) {
                        populateTypes(response.getApps());
                        // The raw JSON is cached only after it parsed and reported success, so the
                        // cache never holds a failed reply.
                        PrefsHelper.putString(ProblemsMainActivity.this, "sp_feedback_types_key", result);
                    } else {
                        // A parsed but unsuccessful reply clears the list to just the "other"
                        // entry rather than keeping the cached types.
                        populateTypes(null);
                    }
                }
            }

            @Override
            public void onFailure(long requestCode, Throwable throwable) {
                if (12289L == requestCode) {
                    // 如果请求失败，读取本地的问题类型
                    loadCachedTypes();
                }
            }
        });
    }

    private void loadCachedTypes() {
        // With nothing cached the default is null; the null checks below treat an unparsable or
        // unsuccessful cache like an empty one.
        AppListResponse response = AppListResponse.parseJson(PrefsHelper.getString(ProblemsMainActivity.this, "sp_feedback_types_key", null));
        if (response != null && response.isSuccess()) {
            populateTypes(response.getApps());
        } else {
            populateTypes(null);
        }

    }

    /**
     * Appends the "other" entry to the given list, or to a new list when null; so an empty or
     * missing list still shows one selectable row with id 0.
     */
    private void populateTypes(List<AppInfo> knownList) {
        if (knownList == null) {
            knownList = new ArrayList<AppInfo>();
        }
        AppInfo other = new AppInfo();
        other.setName(getString(R.string.feedback_problem_other_type));
        other.setId(0);

        // Added last, so "other" always appears at the bottom of the list.
        knownList.add(other);

        adapter.setProblemTypes(knownList);
    }

    private void setupViews(Bundle savedInstanceState) {
        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProblemsMainActivity.this.finish();
            }
        });
        findViewById(R.id.feedback_top_title_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMineActivity();
            }
        });

        typeListView = (ListView) findViewById(R.id.feedback_problem_type_listview);
        typeListView.setAdapter(adapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The instanceof check also skips any rows that are not AppInfo; exceptions are
            // printed and swallowed so a bad tap cannot crash the page.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Object entity = parent.getItemAtPosition(position);
                    if (entity != null && entity instanceof AppInfo) {
                        int id1 = ((AppInfo) entity).getId();
                        openEditActivity(id1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openMineActivity() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(ProblemsMainActivity.this, ProblemsMineActivity.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * problemId 0 means the locally added "other" type.
     */
    private void openEditActivity(int problemId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_problem_type_id", problemId);
            intent.putExtra("extra_memo", memo);
            intent.putExtra("extra_from", from);
            intent.putExtra("extra_extend", extend);
            intent.putExtra("extra_extend_two", extendTwo);
            intent.setClass(ProblemsMainActivity.this, ProblemsEditActivity.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
