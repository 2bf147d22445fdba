/*
 * Hosts the feedback form: the user writes feedback in EditFeedbackView, can attach images, and
 * submits it through FeedbackApi. onCreate reads the launch extras, then initViews hands those
 * values to the edit view and registers this activity as its callback. The edit view calls
 * onPickerReady to open the image picker, whose result comes back through onActivityResult, and
 * calls onCommit to send the form. Success clears the input and notifies FeedbackManager.mCallback
 * with the sent parameters, and failure shows a toast.
 */
package com.welvalor.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.model.BaseResponse;
import com.welvalor.sdk.ui.FeedbackActivity;
import com.welvalor.sdk.widget.EditFeedbackView;

import java.util.ArrayList;

import com.welvalor.sdk.imageselect.ImagePickerBuilder;

public class FeedbackMainActivity extends FeedbackActivity implements EditFeedbackView.EditFeedbackCallback {
    /**
     * Intent extra keys read by readIntentExtras. Each value is optional and stays null when
     * absent.
     */
    private static final String KEY_FROM = "extra_from";
    private static final String KEY_MEMO = "extra_memo";
    private static final String KEY_EXTEND = "extra_extend";
    private static final String KEY_EXTEND_TWO = "extra_extend_two";
    /**
     * Request code given to the image picker and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_COMPLEX = 4099;
    private static final long TASK_ID_SUBMIT_FEEDBACK = 4098L;

    private EditFeedbackView editView;

    public String from;
    public String memo;
    public String extend;
    public String extendTwo;

    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra(KEY_FROM);
            memo = intent.getStringExtra(KEY_MEMO);
            extend = intent.getStringExtra(KEY_EXTEND);
            extendTwo = intent.getStringExtra(KEY_EXTEND_TWO);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold, so a cancelled picker or a missing edit view leaves the
        // current images as they are.
        if (requestCode == REQUEST_SELECT_COMPLEX && resultCode == Activity.RESULT_OK && data != null && editView != null) {
            ArrayList selectedImages = data.getParcelableArrayListExtra("select_result");
            editView.setImageItems(selectedImages);
        }
    }

    public final void clearInput() {
        if(editView!=null) editView.clearInput();
    }

    private void onCommitSuccess() {
        // 清空输入
        clearInput();
        // 提示成功
        showToast(getString(R.string.feedback_commit_content_success_tips));


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_feedback_main);
        if (FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        readIntentExtras();
        initViews(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the static callback is cleared, a response that arrives later skips the onFeedback
        // notification, because onSuccess2 checks it for null.
        FeedbackManager.mCallback = null;
    }


    private void openMineActivity() {
        try {
            // setClass makes the intent explicit, so the VIEW action does not choose the target.
            // Any exception while starting it is only printed.
            Intent mineIntent = new Intent("android.intent.action.VIEW");
            mineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mineIntent.setClass(this, FeedbackMineActivity.class);
            startActivity(mineIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.feedback_top_title_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMineActivity();
            }
        });
        editView = (EditFeedbackView) findViewById(R.id.edit_feedback_view);
        editView.setActivity(this);

        // memo and from are not given to the edit view; they join the parameters only in onCommit.
        editView.setExtend(extend);
        editView.setExtendTwo(extendTwo);
        editView.setFromProblemsAction(false);
        editView.setEditFeedbackCallback(this);
    }

    @Override
    public void onPickerReady(final ImagePickerBuilder iImagePickerBuilder) {
        if (iImagePickerBuilder!=null)
            iImagePickerBuilder.start(this, REQUEST_SELECT_COMPLEX);
    }

    @Override
    public void onCommit(final Bundle params) {
        if (params == null) return;

        // Only non-null extras are added, so a missing extra leaves its key out of the bundle
        // rather than setting it to null.
        if (memo != null) params.putString("feedback_memo", memo);

        if (from != null) params.putString("feedback_from", from);
        if (extend != null) params.putString("feedback_extend", extend);
        if (extendTwo != null) params.putString("feedback_extend_two", extendTwo);

        // Commit is turned off before the request and turned back on in both the success and the
        // failure path.
        if (editView != null) editView.setCommitEnabled(false);
        FeedbackApi.submitFeedbackFromBundle(this, TASK_ID_SUBMIT_FEEDBACK, params,
                new StringCallbackStub() {
                    @Override
                    public void onSuccess(long taskId, String message) {
                        onSuccess2(taskId,message);
                    }

                    @Override
                    public void onFailure(long taskId, Throwable error) {
                        if (editView != null) editView.setCommitEnabled(true);
                       showCommitFailure(null);
                    }

                        public void onSuccess2(final long taskId, final String result) {
                            if (editView != null) editView.setCommitEnabled(true);

                            // A delivered reply is not enough. The body must parse into a
                            // BaseResponse whose isSuccess is true; otherwise the server's
                            // message, or the default text when there is none, is shown.
                            BaseResponse response = BaseResponse.parse(result);
                            if (response != null && response.isSuccess()) {
                                // 提示成功
                                onCommitSuccess();

                                if (FeedbackManager.mCallback != null) {
                                    // Listeners receive the same bundle that was sent, including
                                    // the extras added above.
                                    FeedbackManager.mCallback.onFeedback(params);
                                }
                            } else {
                                // 提示错误
                                showCommitFailure(response != null ? response.getMessage() : null);
                            }
                        }
                    });
    }

    /**
     * 提示错误
     */
    private void showCommitFailure(String message) {
        // A null or empty message falls back to the default failure text. For example, the request
        // failure path passes null, so it always shows that text.
        String prompt = TextUtils.isEmpty(message) ? getString(R.string.feedback_commit_content_failed_text) : message;
        showToast(prompt);
    }
}
