/*
 * Shows a read-only list of labelled text lines, chosen by the showType string extra: either two
 * device identifiers from the statistics service or app build values and configured keys grouped
 * into headed sections. onCreate reads the extra before setupList, because updateTitle and
 * getInfoForType both branch on showType. getInfoForType picks the builder, and InfoAdapter turns
 * the resulting BridgeParams into one row per key. Each row draws the key and then its value in a
 * single TextView.
 */
package com.smart.scan.homepage.test;

import bridge.BridgeParams;

import common.AppInfo;

import appcontext.AppContextHolder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;
import com.zendevan.library1.util.PackageUtils;

import app.service.ServiceLocator;

import app.util4.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * app：信息界面
 */
public class DeviceDataActivity extends ImmersiveActivity {

    /**
     * 展示类型（设备信息、应用信息）
     */
    public static final String SHOW_TYPE_KEY = "showType";
    public static final String DEVICE_INFO_TYPE = "deviceInfo";
    public static final String APP_INFO_TYPE = "appInfo";

    /**
     * Set only in onCreate from the launching intent; it is null when the extra is absent, and
     * then no type branch below matches.
     */
    public String showType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_data);
        // 设置展示类型
        showType = getIntent().getStringExtra(SHOW_TYPE_KEY);
        // Must run after showType is assigned; otherwise no title is set and getInfoForType finds
        // no matching type, so the list is empty.
        setupList();
    }

    /**
     * 展示内容
     */
    public final void setupList() {
        // 设置标题
        updateTitle();
        RecyclerView rvInfo = (RecyclerView) findViewSafe(R.id.rv_info);
        rvInfo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        InfoAdapter adapter = new InfoAdapter(getApplicationContext(), getInfoForType());
        rvInfo.setAdapter(adapter);
    }

    /**
     * 设置标题
     */
    public final void updateTitle() {
        TitleBar titleBar = (TitleBar) findViewSafe(R.id.title);
        // TextUtils.equals accepts null, so a missing or unknown showType falls through both
        // branches and no title is set.
        if (TextUtils.equals(showType, DEVICE_INFO_TYPE)) {
            titleBar.setTitle("设备信息");
        } else if (TextUtils.equals(showType, APP_INFO_TYPE)) {
            titleBar.setTitle("应用信息");
        }
    }

    /**
     * 获取一些参数的信息，包括版本号，AES密钥，等
     */
    public final BridgeParams buildAppInfo() {
        // Each key already ends with ": " so that a row reads as key followed by value, e.g. "渠道:
        // " plus the channel string. Section markers are entries with an empty value, which the
        // adapter does not append, so those rows show only the heading text. The leading "\n" puts
        // a blank line above each start heading, and every heading string is distinct, so none
        // share a key.
        BridgeParams paramInfo = new BridgeParams();
        paramInfo.put("包名: ", "com.sample.scanner");
        paramInfo.put("应用名: ", AppInfo.APP_NAME);

        paramInfo.put("外部版本号: ", "1.2.0");
        paramInfo.putNumber("内部版本号: ", 10200);
        paramInfo.put("渠道: ", AppConfig.getChannel());
        paramInfo.put("包构建id: ", "000");
        paramInfo.put("包构建时间: ", "20241206_1747");

        paramInfo.put("\n---------- 用户中心 start ----------", "");
        paramInfo.put("ACCOUNT_MID: ", AppInfo.ACCOUNT_MID);
        paramInfo.put("ACCOUNT_UCKEY: ", AppInfo.getAccountUcKey());
        paramInfo.put("ACCOUNT_UCAES: ", AppInfo.getAccountUcAes());
        paramInfo.put("ACCOUNT_UCAESIV: ", AppInfo.getAccountUcAesIv());
        paramInfo.put("---------- 用户中心 end ----------", "");

        paramInfo.put("\n---------- 武林榜 start ----------", "");
        // Looked up by meta-data name through PackageUtils with the context from AppContextHolder;
        // for the app key the shown label differs from the name looked up.
        paramInfo.put("WLB_PROJECT_NAME: ", PackageUtils.getMetaData(AppContextHolder.getContext(), "WLB_PROJECT_NAME"));
        paramInfo.put("WLB_APP_KEY: ", PackageUtils.getMetaData(AppContextHolder.getContext(), "WLB_APPKEY"));
        paramInfo.put("---------- 武林榜 end ----------", "");

        paramInfo.put("\n---------- 留言板 start ----------", "");
        paramInfo.put("FEEDBACK_APPID: ", AppInfo.FEEDBACK_APP_ID);
        paramInfo.put("FEEDBACK_KEY: ", AppInfo.FEEDBACK_KEY);
        paramInfo.put("---------- 留言板 end ----------", "");

        paramInfo.put("\n---------- 升级 start ----------", "");
        paramInfo.put("UPGRADE_APP_KEY: ", AppInfo.UPGRADE_APP_KEY);
        paramInfo.put("---------- 升级 end ----------", "");

        paramInfo.put("\n---------- 友盟 start ----------", "");
        paramInfo.put("UMENG_KEY: ", AppInfo.UMENG_KEY);
        paramInfo.put("UM_MESSAGE_SECRET: ", AppInfo.UM_MESSAGE_SECRET);
        paramInfo.put("---------- 友盟 end ----------", "");

        paramInfo.put("\n---------- 微信 start ----------", "");
        paramInfo.put("WX_APPID: ", AppInfo.WX_APP_ID);
        paramInfo.put("---------- 微信 end ----------", "");

        paramInfo.put("\n---------- 高德 start ----------", "");
        paramInfo.put("GAODE_KEY: ", AppInfo.GAODE_KEY);
        paramInfo.put("---------- 高德 end ----------", "");

        return paramInfo;
    }

    /**
     * Returns null when showType matches neither type; InfoAdapter treats null as an empty list,
     * so the screen shows no rows instead of failing.
     */
    public final BridgeParams getInfoForType() {
        BridgeParams bridgeParams = null;
        if (TextUtils.equals(showType, DEVICE_INFO_TYPE)) {
            bridgeParams = buildDeviceInfo();
        } else if (TextUtils.equals(showType, APP_INFO_TYPE)) {
            bridgeParams = buildAppInfo();
        }
        return bridgeParams;
    }

    public final BridgeParams buildDeviceInfo() {
        // Both identifiers are read once, when the screen builds its list, and are not refreshed
        // while it stays open.
        BridgeParams paramInfo = new BridgeParams();
        paramInfo.put("50oaid: ", ServiceLocator.getStatisticsService().getOaid());
        paramInfo.put("50uid: ", ServiceLocator.getStatisticsService().get50Uid());
        return paramInfo;
    }

    /**
     * 展示内容适配器
     */
    public static class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

        public Context context;
        public BridgeParams info;
        /**
         * Filled once in the constructor from info's keys; getItemCount and the position lookup
         * use this list, while values are fetched from info on every bind.
         */
        public List<String> items = new ArrayList<>();

        public InfoAdapter(Context context, BridgeParams info) {
            this.context = context;
            this.info = info;
            // Guards against the null that getInfoForType returns for an unknown type, leaving
            // items empty so nothing is bound.
            if (this.info != null && this.info.keys().size() > 0) {
                items.addAll(this.info.keys());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
            final String key = items.get(position);
            // info is never null here, since items stays empty whenever info is null and no row is
            // bound.
            final String value = info.get(key).getAsString();

            holder.textView.setText(key);
            // Empty values, as on the section marker entries, are skipped, so those rows show only
            // the key text set above.
            if (!TextUtils.isEmpty(value)) {
                holder.textView.append(value);
            }
        }

        @NonNull
        @Override
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches each row view itself; parent is
            // passed so the row's layout params resolve.
            return new InfoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_func_line, parent, false));
        }

        public class InfoViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
