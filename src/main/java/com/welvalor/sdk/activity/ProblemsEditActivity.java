/*
 * Hosts the problem feedback form, submits it to the server and then moves on to a configured
 * screen. onCreate reads the problem type and optional text extras, wires EditFeedbackView with
 * this activity as its callback, and shows the form. The view calls onPickerReady to pick images,
 * which return through onActivityResult under request code 16385, and onCommit to submit. A
 * successful reply swaps the form for the success layout and schedules jumpRunnable, while a
 * failed one keeps the form with a toast.
 */
package com.welvalor.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.model.BaseResponse;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.ui.FeedbackActivity;
import com.welvalor.sdk.widget.EditFeedbackView;

import java.util.ArrayList;

import com.welvalor.sdk.imageselect.ImagePickerBuilder;

/**
 * 问题编辑页面
 */
public class ProblemsEditActivity extends FeedbackActivity implements EditFeedbackView.EditFeedbackCallback {

    public View successLayout;
    public int problemTypeId;
    public String from;
    public String memo;
    public String extend;
    public String extendTwo;
    public EditFeedbackView editView;

    /**
     * 跳转任务
     */
    public Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent= FeedbackSettings.getInstance().getCommitDirectIntent();
            if(intent==null){
                finish();
            }
            // If starting the configured intent or sending the finish-all broadcast throws, the
            // activity finishes instead.
            try {
                startActivity(intent);
                sendBroadcast(new Intent("action_finish_all_feedback_activity"));
            }catch (Exception e){
                finish();
            }
        }
    };

    @Override
    public void onPickerReady(ImagePickerBuilder builder) {
        if(builder!=null) {
            // 16385 is the request code onActivityResult checks to pick up the selected images.
            builder.start(this, 16385);
        }
    }

    /**
     * 提交问题反馈
     * @param params 提交参数
     */
    @Override
    public void onCommit(Bundle params) {
        if(params==null) {
            return;
        }

        // Only extras present in the launch intent are added; absent ones stay out of params.
        if(memo!=null) {
            params.putString("feedback_memo", memo);
        }
        if(from!=null){
            params.putString("feedback_from",from);
        }
        if(extend!=null){
            params.putString("feedback_extend",extend);
        }
        if(extendTwo!=null){
            params.putString("feedback_extend_two",extendTwo);
        }
        // Commit is disabled while the request is in flight so it can't be sent twice; both
        // callbacks re-enable it.
        if(editView!=null){
            editView.setCommitEnabled(false);
        }
        // 16386 tags this call; the callbacks compare callId with it and, for other ids, only
        // re-enable commit.
        FeedbackApi.submitProblemFeedback(this, 16386L, problemTypeId, params,
                new StringCallbackStub() {

            @Override
            public void onSuccess2(long callId,String response) {
                if(editView!=null){
                    editView.setCommitEnabled(true);
                }
                if (callId == 16386L) {
                    BaseResponse httpResult = BaseResponse.parse(response);
                    // Success hides the form, shows the success layout and posts jumpRunnable with
                    // a delay of 2000; otherwise the server's message is shown when it has one,
                    // else the generic failure text, and the form stays.
                    if(httpResult!=null&&httpResult.isSuccess()) {
                        showEditView(false);
                        postDelayed2(jumpRunnable, 2000);
                    }else if(httpResult!=null&&!TextUtils.isEmpty(httpResult.getMessage())){
                        showToast(httpResult.getMessage());
                        showEditView(true);
                    }else{
                        showToast(getString(R.string.feedback_commit_problem_failed_tips));
                        showEditView(true);
                    }
                }
            }


            @Override
            public void onFailure(long callId, Throwable t) {
                if(editView!=null){
                    editView.setCommitEnabled(true);
                }
                // A failed call shows the generic failure text and brings the form back.
                if(callId==16386L){
                    showToast(getString(R.string.feedback_commit_problem_failed_tips));
                    showEditView(true);
                }
            }


        });
    }

    /**
     * 读取intent参数
     */
    public void readIntentArgs() {
        Intent intent=getIntent();
        if(intent!=null){
            // The problem type defaults to 0 and the text extras to null when absent.
            problemTypeId = intent.getIntExtra("extra_problem_type_id", 0);
            from = intent.getStringExtra("extra_from");
            memo = intent.getStringExtra("extra_memo");
            extend = intent.getStringExtra("extra_extend");
            extendTwo = intent.getStringExtra("extra_extend_two");
        }
    }

    /**
     * 初始化视图
     * @param savedInstanceState 保存的状态
     */
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // editView receives this activity, both extend values and this as its callback;
        // showEditView also needs successLayout, found here.
        editView=(EditFeedbackView)findViewById(R.id.feedback_problem_edit_layout);
        editView.setActivity(this);
        editView.setExtend(extend);
        editView.setExtendTwo(extendTwo);
        successLayout=findViewById(R.id.feedback_problem_success_layout);
        editView.setEditFeedbackCallback(this);
        editView.setFromProblemsAction(true);
    }

    /**
     * 显示编辑界面
     * @param showing 是否显示
     */
    public final void showEditView(boolean showing){
        // Form and success layout are always shown opposite each other, and both must already have
        // been found by initViews.
        editView.setVisibility(showing?View.VISIBLE:View.GONE);
        successLayout.setVisibility(showing?View.GONE:View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 16385 with data is used; the list is read under
        // select_result, the key ImageSelectActivity uses for its result.
        if(resultCode==RESULT_OK&&requestCode==16385&&data!=null&&editView!=null){
            ArrayList<ImageItem> imageItems=data.getParcelableArrayListExtra("select_result");
            editView.setImageItems(imageItems);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState 保存的实例状态值.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_problems_edit);
        if(FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        readIntentArgs();
        initViews(savedInstanceState);
        // Starts on the form with the success layout hidden.
        showEditView(true);
    }
}
