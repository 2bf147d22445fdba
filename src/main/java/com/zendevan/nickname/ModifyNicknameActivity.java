/*
 * Lets the user edit their nickname. Setup finds the views, sets the hint from config or a
 * default, disables submit and clears the shared loading-dialog flag; the user info request then
 * fills the field unless the text has already changed. A text watcher enables submit and the clear
 * icon only for non-empty text, and onModifyClicked hands the text to the presenter while showing
 * a loading prompt. The presenter answers through onNicknameSaved, which toasts, notifies the
 * registered change callback and finishes after 500 ms, or through onError, which shows the
 * message in a dialog.
 */
package com.zendevan.nickname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zendevan.LoadingDialogHelper;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.ui.base.BaseMvpActivity;
import com.zendevan.view.DialogFactory;
import com.zendevan.view.OneButtonDialog2;

/**
 * 昵称修改
 */
public class ModifyNicknameActivity extends BaseMvpActivity<ModifyNicknamePresenter, ModifyNicknameView>
        implements ModifyNicknameView {

    private EditText nicknameInput;
    private ImageView clearButton;
    private Button submitButton;
    private TitleBarView titleBar;
    /**
     * Set by any text change, including a programmatic setText, so a late user info response
     * cannot overwrite the field once it has changed.
     */
    private boolean textEdited = false;
    /**
     * Records whether the loading dialog flag was set on entry, so onDestroy can restore it.
     */
    private boolean loadingShown;

    @Override
    public int provideContentView() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    @NonNull
    public ModifyNicknamePresenter initialisePresenter() {
        return new ModifyNicknamePresenter();
    }

    @Override
    @NonNull
    public ModifyNicknameView initialiseMvpView() {
        return this;
    }

    @Override
    public void bindEvent() {
        if (titleBar != null && titleBar.getBtnLeft() != null) {
            titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (nicknameInput != null) {
            nicknameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    textEdited = true;
                    String nickname = s != null ? s.toString() : "";
                    // submitButton is toggled only inside this null check on clearButton; for
                    // example, empty text hides the icon and disables submit.
                    if (clearButton != null) {
                        if (TextUtils.isEmpty(nickname)) {
                            clearButton.setVisibility(View.INVISIBLE);
                            submitButton.setEnabled(false);
                        } else {
                            clearButton.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                        }
                    }
                }
            });
        }
        // Clearing goes through showNickname, so the watcher then hides the icon and disables
        // submit.
        findViewById(R.id.nickname_clear).setOnClickListener((v) -> {
            showNickname("");
        });
    }

    @Override
    public void performDataRequest() {
        // A failure is ignored and leaves the field as it is.
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onFail(int code, String userInfoErrorMessage) {

            }

            @Override
            public void onSuccess(User user) {
                applyNickname(user.getNickname());
            }
        });
    }

    @Override
    public void onNicknameSaved(String nickname) {
        // Skips all UI work when checkContext rejects this activity.
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        UiStyleUtils.dismissPrompt();
        DialogUtil.showToastById(UserCenterSDK.getInstance().getContext(), R.string.modify_nickname_success);
        // Disabled so the same nickname cannot be submitted again during the 500 ms before the
        // page closes.
        submitButton.setEnabled(false);
        notifyNicknameChanged(nickname);
        handlerPostDelayed(this::dismissAndFinish, 500);
    }


    public void applyNickname(String nickname) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        // A null nickname is treated as empty, and an empty one leaves the field and its hint
        // untouched.
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        // Fills the field only if it has not changed yet. showNickname fires the watcher, which
        // enables submit, so submit is disabled again because the text equals the saved name.
        if (!TextUtils.isEmpty(nickname) && !textEdited) {
            showNickname(nickname);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onError(BaseNetException error) {
        if (error != null && ContextUtils.checkContext(this)) {
            OneButtonDialog2 dialog = OneButtonDialog2.create(this);
            dialog.setMessage(error.getMessage());
            dialog.show();
            // The loading prompt is dismissed only when a dialog is shown; a null error leaves it
            // up.
            UiStyleUtils.dismissPrompt();
        }
    }

    public void onModifyClicked(View v) {
        String newNickname = getInputNickname();
        // Whitespace-only input such as "   " trims to empty and is not sent; otherwise the
        // untrimmed text is submitted.
        if (TextUtils.isEmpty(newNickname) || TextUtils.isEmpty(newNickname.trim())) {
            return;
        }
        if (getPresenter() == null) {
            return;
        }
        if (!TextUtils.isEmpty(newNickname)) {
            // The loading prompt is closed later by onNicknameSaved or onError, or by the
            // presenter itself when no request could be built.
            getPresenter().submitNickname(newNickname);
            UiStyleUtils.showMessage(this, getString(R.string.modify_nickname_loading));
        }
    }

    private String getInputNickname() {
        if (nicknameInput != null) {
            Editable text = nicknameInput.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return "";
    }


    private void notifyNicknameChanged(String nickname) {
        // Passes the new nickname to the host's registered change callback, if there is one.
        UserInfoChangedCallback changedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
        if (changedCallback != null) {
            changedCallback.onNicknameChanged(nickname);
        }
    }

    @Override
    public void onDestroy() {
        LoadingDialogHelper.clearReferences();
        // Restores the flag only if it was set on entry, undoing the change made in
        // onViewInitialized.
        if (loadingShown) {
            DialogFactory.Editor.edit().setShowing(true).apply();
        }
        super.onDestroy();
    }

    @Override
    public void onViewInitialized() {
        super.onViewInitialized();
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.uc_modify_nickname_title));
        titleBar.setBtnRightVisibility(View.GONE);
        nicknameInput = (EditText) findViewById(R.id.edt_nickname);
        clearButton = (ImageView) findViewById(R.id.nickname_clear);
        // A configured prompt nickname replaces the default hint; it is never put into the text.
        String promptNickname = UserCenterConfig.getPromptNickname();
        if (TextUtils.isEmpty(promptNickname)) {
            nicknameInput.setHint(R.string.uc_hint_modify_nickname_edit);
        } else {
            nicknameInput.setHint(promptNickname);
        }
        submitButton = (Button) findViewById(R.id.nickname_submit);
        // Starts disabled; only the watcher enables it once the text changes.
        submitButton.setEnabled(false);
        // hidden while this page is open, shown again in onDestroy
        loadingShown = DialogFactory.isShowing();
        if (loadingShown) {
            DialogFactory.Editor.edit().setShowing(false).apply();
        }
    }

    private void showNickname(String nickname) {
        if (nicknameInput == null) {
            return;
        }
        // setText fires the watcher, so this also sets textEdited and updates the clear icon and
        // the submit state.
        nicknameInput.setText(nickname);
        // Puts the cursor at the end; for example, "abc" places it at 3.
        if (TextUtils.isEmpty(nickname)) {
            nicknameInput.setSelection(0);
        } else {
            nicknameInput.setSelection(nickname.length());
        }
    }

    /**
     * Runs 500 ms after a save and dismisses the shared loading dialog before closing the page.
     */
    private void dismissAndFinish() {
        DialogFactory.dismiss();
        finish();
    }

}
