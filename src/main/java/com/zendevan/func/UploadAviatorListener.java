/*
 * Reports an upload result: a failure code and message, or the resulting URL and key.
 */
package com.zendevan.func;

public interface UploadAviatorListener {
    void onFail(int errorCode, String message);

    void onSuccess(String aviatorUrl, String aviatorKey);
}
