/*
 * Reports each stage of an app upgrade to StatisticsUtil: the update request, the download, the
 * file check, the dialog and its buttons, and the install. Every method takes its Context from
 * CommonUtil.getContext() and asks NetStateUtils whether the network is WiFi at the moment of the
 * call, so the recorded network type is the one present when the report is made. Each method then
 * sends one structured upgrade event with an action, a manual-or-passive argument and a parameter
 * map. Most methods also send one flat event whose name encodes the same choices, such as
 * app_upgrade_request_wifi_initiative. The methods keep no state, and each report is independent
 * of the others.
 */
package com.jaltetor.upgradecore.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;

import java.util.HashMap;

public class StaticsEngine {

    /**
     * Tag for the LogUtils.d trace lines written at the start of most reports.
     */
    public static final String logTag = "StaticsEngine";

    /**
     * Button codes compared against clickId in reportDialogClick. In the non-forced branch there,
     * any value other than confirm and cancle is reported as an ignore, not only the value ignore.
     */
    public interface ClickId {
        int confirm = 1;
        int cancle = 2;
        int ignore = 3;
    }

    /**
     * 请求开始
     *
     * @param mIsManual 是否主动请求
     */
    public static void reportRequestStart(boolean mIsManual) {
        Context context = CommonUtil.getContext();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "start request, iaManual=" + mIsManual + ", isWIfi=" + isWIfi);

        // The structured event is sent before the flat one, and both use the same split. For
        // example, a manual check on mobile data gives action request with second argument
        // initiative and netType G, followed by the flat event app_upgrade_request_g_initiative.
        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("result", "start");
        String action = "request";
        StatisticsUtil.sendUpgradeEvent(context, action, mIsManual ? "initiative" : "passive", map);

        if (mIsManual) {
            if (isWIfi) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_initiative");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_g_initiative");
            }
        } else {
            if (isWIfi) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_passive");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_g_passive");
            }
        }
    }

    /**
     * 请求结束
     *
     * @param mIsManual 是否主动请求
     * @param isSuccess 是否请求成功
     * @param failReason 失败原因
     */
    public static void reportRequestFinish(boolean mIsManual, boolean isSuccess, String failReason) {
        Context context = CommonUtil.getContext();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "finish request, isManual=" + mIsManual + ", isWIfi=" + isWIfi + ", isSuccess=" + isSuccess);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("result", isSuccess ? "success" : "failure");
        // A null or empty failReason leaves the reason key out of the map entirely rather than
        // storing an empty value, so a successful request can pass null.
        if (!TextUtils.isEmpty(failReason)) {
            map.put("reason", failReason);
        }
        String action = "request";
        StatisticsUtil.sendUpgradeEvent(context, action, mIsManual ? "initiative" : "passive", map);

        // Eight flat names cover every combination of manual, WiFi and success. For example, a
        // passive check on WiFi that fails gives app_upgrade_request_wifi_passive_failure.
        if (mIsManual) {
            if (isWIfi) {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_initiative_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_initiative_failure");
                }
            } else {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_g_initiative_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_g_initiative_failure");
                }
            }
        } else {
            if (isWIfi) {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_passive_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_passive_failure");
                }
            } else {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_g_passive_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_g_passive_failure");
                }
            }
        }
    }

    /**
     * 请求结束不需要升级
     *
     * @param isManual 是否主动报告
     */
    public static void reportRequestNoUpgrade(boolean isManual) {
        Context context = CommonUtil.getContext();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "request finish dont need upgrade, isManual=" + isManual + ", isWIfi=" + isWIfi);

        // Unlike the start and finish reports, this method sends the flat event before the
        // structured one. The structured event has no result key, only info set to noneed.
        if (isWIfi) {
            if (isManual) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_initiative_success_do_not_need_to_upgrade");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_passive_success_do_not_need_to_upgrade");
            }
        } else {
            if (isManual) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_g_initiative_success_do_not_need_to_upgrade");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_g_passive_success_do_not_need_to_upgrade");
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("info", "noneed");
        StatisticsUtil.sendUpgradeEvent(context, "request", isManual ? "initiative" : "passive", map);
    }

    /**
     * 请求结束需要升级
     *
     * @param isManual 是否主动报告
     */
    public static void reportRequestNeedUpgrade(boolean isManual) {
        Context context = CommonUtil.getContext();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "request finish need upgrade, isManual=" + isManual + ", isWIfi=" + isWIfi);

        if (isWIfi) {
            if (isManual) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_initiative_success_need_to_upgrade");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_wifi_passive_success_need_to_upgrade");
            }
        } else {
            if (isManual) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_g_initiative_success_need_to_upgrade");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_g_passive_success_need_to_upgrade");
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        // This has the same shape as reportRequestNoUpgrade, with info set to need and flat names
        // ending in need_to_upgrade.
        map.put("info", "need");
        StatisticsUtil.sendUpgradeEvent(context, "request", isManual ? "initiative" : "passive", map);
    }

    /**
     * 开始下载
     *
     * @param updateResponse 升级信息
     * @param isPatch 是否是增量包
     */
    public static void reportDownloadStart(UnityUpdateResponse updateResponse, boolean isPatch) {
        // A null response produces no report at all, because the manual flag and the target
        // versions are read from it.
        if (updateResponse == null) {
            return;
        }

        Context context = CommonUtil.getContext();
        // Here manual versus passive is read from the response, not passed in as it is for the
        // request reports.
        boolean isManual = updateResponse.isFromManualCheck();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "start download, iaManual=" + isManual + ", isWIfi=" + isWIfi + ", isPatch=" + isPatch);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("info", isPatch ? "patch" : "full");
        map.put("result", "start");
        // Target version fields are stored as the getters return them, with no empty check, unlike
        // the optional reason.
        map.put("tarVersionCode", updateResponse.getVersion());
        map.put("tarVersionName", updateResponse.getUser_version());
        String action = "download";
        StatisticsUtil.sendUpgradeEvent(context, action, isManual ? "initiative" : "passive", map);

        // Eight flat names come from manual, WiFi and patch. For example, a passive check on
        // mobile data with a full package gives app_upgrade_download_g_full_passive.
        if (isManual) {
            if (isWIfi) {
                if (isPatch) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_initiative");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_initiative");
                }
            } else {
                if (isPatch) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_initiative");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_initiative");
                }
            }
        } else {
            if (isWIfi) {
                if (isPatch) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_passive");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_passive");
                }
            } else {
                if (isPatch) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_passive");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_passive");
                }
            }
        }
    }

    /**
     * 下载URL错误事件上报
     */
    public static void reportDownloadUrlError() {
        // Sends only a flat event, with no parameter map, no network check and no log line.
        Context context = CommonUtil.getContext();
        StatisticsUtil.sendEvent(context, "app_upgrade_download_url_error");
    }

    /**
     * 下载动作
     *
     * @param isInitiative 是否主动
     * @param type 原因
     */
    public static void reportDownloadEvent(boolean isInitiative, String type) {
        Context context = CommonUtil.getContext();
        boolean isWifi = NetStateUtils.isWifiNetwork(context);

        // Builds a minimal download event with only netType and an optional reason. It carries no
        // result, info or target version, and no flat event follows it.
        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWifi ? "WiFi" : "G");
        // The type argument is stored under the reason key, and only when it is non-empty.
        if (!TextUtils.isEmpty(type)) {
            map.put("reason", type);
        }
        StatisticsUtil.sendUpgradeEvent(context, "download", isInitiative ? "initiative" : "passive", map);
    }

    /**
     * 下载结束
     *
     * @param updateResponse 升级信息
     * @param isPatch 是否是增量
     * @param isSuccess 是否成功
     * @param failReason 失败原因
     */
    public static void reportDownloadFinish(UnityUpdateResponse updateResponse, boolean isPatch, boolean isSuccess, String failReason) {
        if (updateResponse == null) {
            return;
        }

        Context context = CommonUtil.getContext();
        boolean isManual = updateResponse.isFromManualCheck();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "finish download, iaManual=" + isManual + ", isWIfi=" + isWIfi + ", isPatch=" + isPatch + ", isSuccess=" + isSuccess);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("info", isPatch ? "patch" : "full");
        map.put("result", isSuccess ? "success" : "failure");
        map.put("tarVersionCode", updateResponse.getVersion());
        map.put("tarVersionName", updateResponse.getUser_version());
        // Reason is added only when non-empty, so a successful download can pass null without
        // adding an empty reason entry.
        if (!TextUtils.isEmpty(failReason)) {
            map.put("reason", failReason);
        }
        String action = "download";
        StatisticsUtil.sendUpgradeEvent(context, action, isManual ? "initiative" : "passive", map);

        // Sixteen flat names come from manual, WiFi, patch and success. For example, a manual WiFi
        // patch download that fails gives app_upgrade_download_wifi_patch_initiative_failure.
        if (isManual) {
            if (isWIfi) {
                if (isPatch) {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_initiative_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_initiative_failure");
                    }
                } else {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_initiative_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_initiative_failure");
                    }
                }
            } else {
                if (isPatch) {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_initiative_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_initiative_failure");
                    }
                } else {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_initiative_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_initiative_failure");
                    }
                }
            }
        } else {
            if (isWIfi) {
                if (isPatch) {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_passive_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_passive_failure");
                    }
                } else {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_passive_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_passive_failure");
                    }
                }
            } else {
                if (isPatch) {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_passive_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_passive_failure");
                    }
                } else {
                    if (isSuccess) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_passive_success");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_passive_failure");
                    }
                }
            }
        }
    }

    /**
     * 下载结束，检查文件
     *
     * @param updateResponse 升级信息
     * @param isPatch 是否是增量包
     * @param isSuccess 是否成功
     */
    public static void reportDownloadCheck(UnityUpdateResponse updateResponse, boolean isPatch, boolean isSuccess) {
        if (updateResponse == null) {
            return;
        }

        Context context = CommonUtil.getContext();
        boolean isWifi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "check download, isWIfi=" + isWifi + ", isPatch=" + isPatch + ", isSuccess=" + isSuccess);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWifi ? "WiFi" : "G");
        map.put("info", isPatch ? "patch" : "full");
        map.put("result", isSuccess ? "success" : "failure");
        map.put("tarVersionCode", updateResponse.getVersion());
        map.put("tarVersionName", updateResponse.getUser_version());
        String action = "checkfile";
        // The action is checkfile and the second argument is an empty string, so this event is not
        // split into initiative and passive. The flat names below also leave that part out, as in
        // app_upgrade_download_g_patch_check_success.
        StatisticsUtil.sendUpgradeEvent(context, action, "", map);

        if (isWifi) {
            if (isPatch) {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_check_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_patch_check_failure");
                }
            } else {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_check_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_wifi_full_check_failure");
                }
            }
        } else {
            if (isPatch) {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_check_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_patch_check_failure");
                }
            } else {
                if (isSuccess) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_check_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_download_g_full_check_failure");
                }
            }
        }
    }

    /**
     * 不显示对话框的上报
     *
     * @param response 升级信息
     * @param reason 失败原因
     */
    public static void reportDialogNotShow(UnityUpdateResponse response, String reason) {
        if (response == null) {
            return;
        }

        Context context = CommonUtil.getContext();
        boolean isWifi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "dialog not show, reason=" + reason + ", isWifi=" + isWifi);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWifi ? "WiFi" : "G");
        // Result is always failure, because this method only records that the dialog was not
        // shown. The reason, when non-empty, says why.
        map.put("result", "failure");
        map.put("tarVersionCode", response.getVersion());
        map.put("tarVersionName", response.getUser_version());
        String action = "show";

        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
        // Only the structured show event is sent, with manual versus passive taken from the
        // response; no flat event is sent.
        StatisticsUtil.sendUpgradeEvent(context, action, response.isFromManualCheck() ? "initiative" : "passive", map);
    }

    /**
     * 升级框按钮选择动作上报
     *
     * @param isForce 是否强制升级
     * @param response 升级信息
     * @param clickId 选择
     */
    public static void reportDialogClick(boolean isForce, UnityUpdateResponse response, int clickId) {
        if (response == null) {
            return;
        }

        Context context = CommonUtil.getContext();
        // The ready flag only affects non-forced dialogs, where it chooses between the
        // download_success and download_failure names and between download and downloadfail.
        boolean isTagApkReady = response.isTagApkReady();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "dialog bt click, isForce=" + isForce + ", isWifi=" + isWIfi + ", downloadSuccess=" + isTagApkReady + ", bt=" + clickId);

        // The map is a raw HashMap but holds the same string keys as the other reports, plus
        // downloadreturn.
        HashMap map = new HashMap();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("tarVersionCode", response.getVersion());
        map.put("tarVersionName", response.getUser_version());
        map.put("downloadreturn", response.getIs_download_return() + "");
        // For a forced dialog, only the confirm button is reported, both as a flat event and as a
        // click event with second argument force. A cancel or any other code sends nothing.
        if (isForce) {
            if (isWIfi) {
                if (ClickId.confirm == clickId) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_force_click");
                }
            } else {
                if (ClickId.confirm == clickId) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_show_g_force_click");
                }
            }
            if (ClickId.confirm == clickId) {
                StatisticsUtil.sendUpgradeEvent(context, "click", "force", map);
            }
        } else {
            // In the non-forced case, a clickId other than confirm or cancle falls to the last
            // branch. For example, clickId 7 on mobile data with a ready package gives
            // app_upgrade_show_g_download_success_ignore.
            if (isWIfi) {
                if (isTagApkReady) {
                    if (ClickId.confirm == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_success_click");
                    } else if (ClickId.cancle == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_success_cancel");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_success_ignore");
                    }
                } else {
                    if (ClickId.confirm == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_failure_click");
                    } else if (ClickId.cancle == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_failure_cancel");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_failure_ignore");
                    }
                }
            } else {
                if (isTagApkReady) {
                    if (ClickId.confirm == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_success_click");
                    } else if (ClickId.cancle == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_success_cancel");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_success_ignore");
                    }
                } else {
                    if (ClickId.confirm == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_failure_click");
                    } else if (ClickId.cancle == clickId) {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_failure_cancel");
                    } else {
                        StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_failure_ignore");
                    }
                }
            }

            // The structured action names the button (click, cancel or ignore), and its second
            // argument is download when the package is ready and downloadfail otherwise.
            if (ClickId.confirm == clickId) {
                StatisticsUtil.sendUpgradeEvent(context, "click", !isTagApkReady ? "downloadfail" : "download", map);
            } else if (ClickId.cancle == clickId) {
                StatisticsUtil.sendUpgradeEvent(context, "cancel", !isTagApkReady ? "downloadfail" : "download", map);
            } else {
                StatisticsUtil.sendUpgradeEvent(context, "ignore", !isTagApkReady ? "downloadfail" : "download", map);
            }
        }
    }

    /**
     * 安装动作上报
     *
     * @param updateResponse 升级信息
     * @param isSuccess 是否成功
     */
    public static void reportInstall(UnityUpdateResponse updateResponse, boolean isSuccess) {
       if (updateResponse == null) {
           return;
       }

       Context context = CommonUtil.getContext();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "dialog not show, isSuccess=" + isSuccess + ", isWifi=" + isWIfi);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("result", isSuccess ? "success" : "failure");
        map.put("tarVersionCode", updateResponse.getVersion());
        map.put("tarVersionName", updateResponse.getUser_version());
        // The second argument is empty, as in reportDownloadCheck, and no flat event is sent, so
        // install results are not split by manual or passive.
        String action = "install";
        StatisticsUtil.sendUpgradeEvent(context, action, "", map);
    }

    /**
     * 升级框显示
     *
     * @param isForce 是否强制升级
     * @param updateResponse 升级信息
     */
    public static void reportDialogShow(boolean isForce, UnityUpdateResponse updateResponse) {
        if (updateResponse == null) {
            return;
        }

        Context context = CommonUtil.getContext();
        boolean isTagApkReady = updateResponse.isTagApkReady();
        boolean isWIfi = NetStateUtils.isWifiNetwork(context);
        LogUtils.d(logTag, "dialog show, isforce=" + isForce + ", isWifi=" + isWIfi + ", downloadSuccess=" + isTagApkReady);

        HashMap<String, String> map = new HashMap<>();
        map.put("netType", isWIfi ? "WiFi" : "G");
        map.put("tarVersionCode", updateResponse.getVersion());
        map.put("tarVersionName", updateResponse.getUser_version());
        // A forced dialog reports show with second argument force whatever the package readiness.
        // On WiFi, for example, the flat event is app_upgrade_show_wifi_force.
        if (isForce) {
            if (isWIfi) {
                StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_force");
            } else {
                StatisticsUtil.sendEvent(context, "app_upgrade_show_g_force");
            }

            StatisticsUtil.sendUpgradeEvent(context, "show", "force", map);
        } else {
            if (isWIfi) {
                if (isTagApkReady) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_show_wifi_download_failure");
                }
            } else {
                if (isTagApkReady) {
                    StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_success");
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_failure");
                }
            }
            // For example, a package that is not ready on WiFi gives the flat event
            // app_upgrade_show_wifi_download_failure and a structured show event with
            // downloadfail.
            StatisticsUtil.sendUpgradeEvent(context, "show", isTagApkReady ? "download" : "downloadfail", map);
        }
    }
}
