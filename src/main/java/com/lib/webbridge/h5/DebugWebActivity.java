/*
 * A debug screen where a URL and display options are entered and then opened. HTTP(S) addresses
 * open in BridgeWebActivity with a WebConfig built from the form. Any other non-empty text is
 * handed to the system as a view intent.
 */
package com.lib.webbridge.h5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.BaseActivity;
import com.lib.service.data.WebConfig;
import com.lib.webbridge.R;

import app.util4.AppConfig;

@Route(path = "/web/activity/debug", name = "H5调试页面")
public class DebugWebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_web);
        EditText et_input = findViewSafe(R.id.et_input);
        RadioGroup rg_immersive_mode = findViewSafe(R.id.rg_immersive_mode);
        EditText et_status_bar_color = findViewSafe(R.id.et_status_bar_color);
        RadioGroup rg_status_bar_font = findViewSafe(R.id.rg_status_bar_font);
        RadioGroup rg_title_bar = findViewSafe(R.id.rg_title_bar);
        EditText et_title = findViewSafe(R.id.et_title);
        findViewSafe(R.id.btn_go).setOnClickListener(view -> {
            onGoClicked(et_input, rg_immersive_mode, et_status_bar_color, rg_status_bar_font, rg_title_bar, et_title, view);
        });
    }

    /**
     * An empty input falls back to the field's hint, so the default address opens with one tap.
     * The "http" prefix test also matches "https". The immersive mode, status bar font and title
     * bar choices are true only when their specific radio button is checked.
     */
    public static void onGoClicked(EditText et_input, RadioGroup rg_immersive_mode, EditText et_status_bar_color,
                                   RadioGroup rg_status_bar_font, RadioGroup rg_title_bar, EditText et_title, View view) {
        String url = et_input.getText().toString();
        if (TextUtils.isEmpty(url)) {
            url = et_input.getHint().toString();
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                WebConfig config = new WebConfig();
                config.setImmersiveStatusBar((rg_immersive_mode.getCheckedRadioButtonId() == R.id.rb_immersive));
                config.setStatusBarColor(et_status_bar_color.getText().toString());
                config.setStatusBarFontDark((rg_status_bar_font.getCheckedRadioButtonId() == R.id.rb_font_dark));
                config.setShowTitleBar((rg_title_bar.getCheckedRadioButtonId() == R.id.rb_has_title_bar));
                config.setTitle(et_title.getText().toString());
                BridgeWebActivity.startWithConfig(url, config);
            } else {
                // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
                // application context rather than from an activity. When no app handles the URI,
                // the exception is swallowed and the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppConfig.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }
}
