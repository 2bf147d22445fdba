/*
 * Shows a full-screen download error page with a retry button and a back button. The intent
 * supplies the UnityUpdateResponse and a "from" page code, which defaults to 3; both are kept for
 * a retry. While offline, retry does nothing. While online, it closes the page and starts a new
 * DownloadEngine download with the saved response and page code. A click on any other view closes
 * the page.
 */
package com.jaltetor.upgradecore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.StatusBarUtils;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.update.DownloadEngine;

public class ErrorPageActivity extends Activity implements View.OnClickListener {
    public TextView retryButton;
    public ImageView backButton;
    public int fromPage;
    public UnityUpdateResponse updateResponse;

    public final void closePage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.tv_retry){
            if(NetStateUtils.isNetworkConnected(CommonUtil.getContext())){
                // The page is closed before the download starts. Both the network check and the
                // download use CommonUtil's context, not this activity.
                closePage();
                DownloadEngine downloadEngine = new DownloadEngine();
                downloadEngine.startDownload(CommonUtil.getContext(), updateResponse,fromPage);
            }
        }else {
            closePage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update2345_error_page);

        Intent intent = getIntent();
        if(intent!=null){
            // Without the extra, updateResponse stays null and is passed to startDownload
            // unchanged.
            updateResponse = (UnityUpdateResponse)intent.getSerializableExtra("unityUpdateResponse");
            fromPage = intent.getIntExtra("from",3);
        }
        StatusBarUtils.initStatusBar(this, getResources().getColor(R.color.update2345_B010),true);
        StatusBarUtils.setStatusBarDarkMode(this,true);
        StatusBarUtils.setStatusTranslucent(findViewById(R.id.error_page));
        retryButton = findViewById(R.id.tv_retry);
        backButton = findViewById(R.id.iv_back);

        // When the configured theme is 1, the retry button uses the red-theme drawable. Any other
        // theme, or no config, keeps the layout's default background.
        if(UpgradeManager.getUpgradeConfig()!=null && UpgradeManager.getUpgradeConfig().getTheme()==1){
            retryButton.setBackgroundResource(R.drawable.update_retry_button_red_theme);
        }

        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
}
