/*
 * Pluggable dialog behavior driven by the host activity: each lifecycle and click callback
 * receives that DialogAppInstallForUpdateActivity, and the interface extends Serializable so
 * implementations can be serialized.
 */
package com.jaltetor.upgradecore.interfacz;

import android.view.View;

import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;

import java.io.Serializable;

public interface IUpdateDialog extends Serializable {
    long serialVersionUID = -564947337118456380L;

    void onCreate(DialogAppInstallForUpdateActivity activity);

    void onClick(DialogAppInstallForUpdateActivity activity, View view);

    void onDestory(DialogAppInstallForUpdateActivity activity);

    void dismiss();

    void onBackPressed();
}
