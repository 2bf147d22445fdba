/*
 * Callers must handle a null argument, since emptiness and failure both arrive that way.
 */
package com.zendevan.module.administration;

import com.zendevan.library1.model.ThirdNickName;

/**
 * Receives the bound third-party nicknames, or null when there are none or the request failed.
 */
public interface NickNameCallback {
    void onSuccess(ThirdNickName thirdNickName);
}
