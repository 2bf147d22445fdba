/*
 * Update-check contract: checkUpdate takes a manual flag, and onlyCheckUpdate reports its outcome
 * to an ICheckUpdateCallback.
 */
package com.jaltetor.upgradecore.interfacz;

import android.content.Context;

import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;

public interface IUpdateEngine {

    void checkUpdate(Context context, boolean manual);

    void onlyCheckUpdate(Context context, ICheckUpdateCallback callback);
}
