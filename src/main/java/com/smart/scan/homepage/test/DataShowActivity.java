/*
 * Debug screen that prints the cached home config string as stored, with no parsing, so what is
 * shown is exactly what was saved.
 */
package com.smart.scan.homepage.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lib.base.actiivty.ImmersiveActivity;
import com.smart.scan.R;

import app.util4.PreferenceStore;

/**
 * Debug page: shows the remote home config as last cached (JSON), or a note when none is cached.
 */
public class DataShowActivity extends ImmersiveActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_show);
        // Reads the "home" store's "key_home_info_entity" entry with null as the fallback;
        // TextUtils.isEmpty below treats null and an empty string alike, and both show the note
        // instead.
        String data = PreferenceStore.getString("home", "key_home_info_entity", null);
        TextView contentView = findViewById(R.id.tv_data);
        contentView.setText(TextUtils.isEmpty(data) ? "暂无远程数据" : data);
    }
}
