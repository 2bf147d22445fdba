/*
 * A lazily created singleton for upgrade toasts. getInstance runs the constructor once. The
 * constructor asks the upgrade config's IAleartToastMaker for a layout, inflates it, lets the
 * maker bind it, and stores the maker's title view plus a Toast built on that view. showShort and
 * showLong both go through showToast, which shows a standard Toast.makeText toast with
 * CommonUtil's context.
 */
package com.jaltetor.upgradecore.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltetor.commonlib.interfacz.IAleartToastMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.upgradecore.manager.UpgradeManager;

public class Upgrade2345Toast {

    public static Upgrade2345Toast instance;
    /**
     * With no upgrade config or no toast maker, toast and titleView both stay null.
     */
    public Upgrade2345Toast() {
        if (UpgradeManager.getUpgradeConfig() != null) {
            IAleartToastMaker toastMaker = UpgradeManager.getUpgradeConfig().getAlertToastMaker();
            if (toastMaker != null) {
                Context context = CommonUtil.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View v = inflater.inflate(toastMaker.getContentViewId(), null);
                toastMaker.bindContentView(v);
                titleView = toastMaker.getTitleView();
                toast = new Toast(context);
                // Centered gravity with an offset of 70 on the y axis.
                toast.setGravity(Gravity.CENTER, 0, 70);
                toast.setView(v);
            }
        }
    }

    /**
     * Checks twice, once outside and once inside the class lock, so only the first caller builds
     * the instance; later calls return it without locking.
     */
    public static Upgrade2345Toast getInstance() {
        if (instance == null) {
            synchronized (Upgrade2345Toast.class) {
                if (instance == null) {
                    instance = new Upgrade2345Toast();
                }
            }
        }
        return instance;
    }


    public Toast toast = null;
    public TextView titleView;
    /**
     * msgTime is passed straight to Toast.makeText; showShort and showLong pass LENGTH_SHORT and
     * LENGTH_LONG.
     */
    public final void showToast(String tMessage, int msgTime) {
        Toast.makeText(CommonUtil.getContext(), tMessage, msgTime).show();
    }

    // 显示长时间的toast
    public void showLong(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }


    // 显示短时间的toast
    public void showShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }
}
