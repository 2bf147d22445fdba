/*
 * Receives a bind or unbind outcome: a success message or an error.
 */
package com.zendevan.module.administration;

import com.zendevan.library1.network.exception.BaseNetException;

interface BindCallback {
    void onError(BaseNetException e);

    void onSuccess(String text);
}
