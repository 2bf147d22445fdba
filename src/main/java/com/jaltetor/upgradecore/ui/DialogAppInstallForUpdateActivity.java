/*
 * Hosts one of five upgrade dialogs inside a single activity. The implementation is chosen from
 * the intent's "type" extra, and lifecycle, click and back events are passed on to it. onCreate
 * reads "disableBackKey", inflates the root FrameLayout and then calls createDialog. A missing
 * intent or an unknown type closes the activity at once. finish is overridden, so every close also
 * removes the task and plays the dialog exit animation.
 */
package com.jaltetor.upgradecore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.dialog.DownloadingDialogImpl;
import com.jaltetor.upgradecore.dialog.LoadingDialogImpl;
import com.jaltetor.upgradecore.dialog.NotWifiDialogImpl;
import com.jaltetor.upgradecore.dialog.UpdateDialogForceInstallationTipImpl;
import com.jaltetor.upgradecore.dialog.UpdateDialogImpl;
import com.jaltetor.upgradecore.interfacz.IUpdateDialog;

public class DialogAppInstallForUpdateActivity extends Activity implements View.OnClickListener {

    /**
     * These values are matched against the intent's "type" extra. A missing extra reads as 0,
     * which, like any other unlisted value, gives no dialog and finishes the activity.
     */
    public final static int TYPE_LOADING = 1;
    public final static int TYPE_DOWNLOADING = 2;
    public final static int TYPE_UPDATE = 3;
    public final static int TYPE_NOT_WIFI = 4;
    public final static int TYPE_FORCE_INSTALLATION_TIP = 5;

    public FrameLayout rootLayout;
    public IUpdateDialog dialog;

    /**
     * When true, onBackPressed ignores the back key completely: no super call, no dialog
     * notification and no finish.
     */
    public boolean disableBackKey;

    /**
     * finishAndRemoveTask removes the whole task as well as this activity. The transition override
     * runs after it, with 0 as the enter animation and dialog_out_dialog as the exit animation.
     */
    @Override
    public void finish() {
        finishAndRemoveTask();
        overridePendingTransition(0, R.anim.dialog_out_dialog);
    }

    public boolean isUpdateDialog() {
        return dialog instanceof UpdateDialogImpl;
    }

    @Override
    public void onBackPressed() {
        if (!disableBackKey) {
            // The dialog is told about the back press after the superclass handles it and before
            // the explicit finish, which goes through the overridden finish above.
            super.onBackPressed();
            if (dialog != null) {
                dialog.onBackPressed();
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.onClick(this,v);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            disableBackKey = getIntent().getBooleanExtra("disableBackKey", false);
        }
        // Keeps the activity open when the user taps outside its content.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.update2345_dialog_root_layout);
        rootLayout = (FrameLayout) findViewById(R.id.update2345_dialog_root);
        createDialog(getIntent());

    }

    /**
     * For example, type 3 creates UpdateDialogImpl, so isUpdateDialog returns true, and the
     * dialog's onCreate gets this activity. Type 9 leaves dialog null and finishes.
     */
    public final void createDialog(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case TYPE_LOADING:
                dialog = new LoadingDialogImpl();
                break;
            case TYPE_DOWNLOADING:
                dialog = new DownloadingDialogImpl();
                break;
            case TYPE_UPDATE:
                dialog = new UpdateDialogImpl();
                break;
            case TYPE_NOT_WIFI:
                dialog = new NotWifiDialogImpl();
                break;
            case TYPE_FORCE_INSTALLATION_TIP:
                dialog = new UpdateDialogForceInstallationTipImpl();
                break;
            default:
                dialog = null;
                break;
        }

        if (dialog != null) {
            dialog.onCreate(this);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Runs after super.onDestroy, and only when createDialog produced a dialog.
            dialog.onDestory(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
