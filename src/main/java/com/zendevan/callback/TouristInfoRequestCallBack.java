/*
 * Callback that reports a tourist-info request as TouristInfo, or an error code and message.
 */
package com.zendevan.callback;

import com.zendevan.library1.model.TouristInfo;

public interface TouristInfoRequestCallBack {
    void onSuccess(TouristInfo touristInfo);

    void onFail(int errorCode, String errorMessage);
}
