/*
 * Sends a nickname change to the server and reports the outcome to the attached view.
 * submitNickname checks connectivity, builds the request through the account manager with values
 * from config, and maps each response or error to onNicknameSaved or onError on the view. A result
 * is dropped when there is no view to receive it.
 */
package com.zendevan.nickname;

import androidx.annotation.NonNull;

import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.AvatarModel;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.NotNetworkException;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.ui.base.BaseMvpPresenter;

public class ModifyNicknamePresenter extends BaseMvpPresenter<ModifyNicknameView> {


    public void submitNickname(@NonNull final String nickname) {
        // With no network nothing is sent, and the view gets a NotNetworkException.
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            dispatchError(new NotNetworkException());
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().submitNicknameV4(nickname, UserCenterConfig.syncCode, UserCenterConfig.fp, "", "");
        // A null request ends here after the loading prompt is dismissed, with no view callback.
        if (request == null) {
            UiStyleUtils.dismissPrompt();
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<AvatarModel>>() {
            @Override
            public void onResponse(CommonV4Response<AvatarModel> response) {
                super.onResponse(response);
                // A missing body and a transport error both become code 500 with a fixed message;
                // a non-success response keeps the server's code and message.
                if (response == null) {
                    dispatchError(new CustomResponseException(500L, "更新失败"));
                    return;
                }
                if (response.isSuccess()) {
                    // Reports the nickname that was submitted, not one read from the response.
                    dispatchSuccess(nickname);
                } else {
                    dispatchError(new CustomResponseException(response.code, response.message));
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                dispatchError(new CustomResponseException(500L, "更新失败"));
            }
        });

    }

    private void dispatchError(BaseNetException networkException) {
        ModifyNicknameView mvpView = getMvpView();
        // A null view drops the result silently.
        if (mvpView != null) {
            mvpView.onError(networkException);
        }
    }

    private void dispatchSuccess(String nickname) {
        ModifyNicknameView mvpView = getMvpView();
        if (mvpView != null) {
            mvpView.onNicknameSaved(nickname);
        }
    }


}
