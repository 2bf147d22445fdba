/*
 * Holds the string keys and values that make up the parameter maps of upgrade statistics events,
 * grouped into nested classes by role: parameter names, results, network types, failure reasons,
 * upgrade info, actions and event names. StaticsEngine builds its maps from the same literal
 * strings rather than referring to these constants. A value changed here must therefore be changed
 * to match there for the reports to stay consistent.
 */
package com.jaltetor.upgradecore.statistics;

public class BridgeResponses {
    public static final String sdkName = "upgrade_sdk";
    public static final String sdkKey = "YOUR_SDK_KEY";

    /**
     * Map keys. In StaticsEngine each key is paired with a value from one of the value classes
     * below: netType with NetTypeValues, result with ResultValues, info with UpgradeInfoValues and
     * reason with FailReason.
     */
    public static class ParamKeys {

        /**
         * 通用字段
         */

        public static final String appVersionCode = "APPVersionCode";
        public static final String appVersionName = "APPVersionName";


        /**
         * 公共
         */

        public static final String expId = "expID";


        public static final String netType = "netType";
        // 失败原因
        public static final String reason = "reason";
        // 更新类型
        public static final String info = "info";
        // 更新结果
        public static final String result = "result";
        // 目标版本号
        public static final String tarVersionCode = "tarVersionCode";
        public static final String tarVersionName = "tarVersionName";

        /**
         * Key under which StaticsEngine.reportDialogClick stores getIs_download_return(), turned
         * into text by concatenating it with an empty string.
         */
        public static final String downloadReturn = "downloadreturn";

    }

    /**
     * Values for the result key. start is sent when a request or download begins, and success or
     * failure when it ends or when a file check or install finishes.
     */
    public static class ResultValues {
        // 开始
        public static final String start = "start";
        // 失败
        public static final String failure = "failure";
        // 成功
        public static final String success = "success";
    }

    /**
     * Values for netType. wifi is used when NetStateUtils reports a WiFi network and mobile in
     * every other case, so a device with no connection is also reported as mobile.
     */
    public static class NetTypeValues {
        public static final String wifi = "WiFi";
        public static final String mobile = "G";
    }

    /**
     * Values for the reason key. StaticsEngine passes the reason string through unchanged and adds
     * the key only when the string is neither null nor empty.
     */
    public static class FailReason {
        // 网络不可用
        public static final String internetUnavailable = "internetunavailable";
        // 解析失败
        public static final String parsingFailed = "parsingfailed";
        // 无文件下载
        public static final String fileEmpty = "fileempty";
        // 文件md5值效验失败
        public static final String checkMd5 = "checkmd5";
        // 黑名单版本
        public static final String blacklist = "blacklist";
        // 忽略指定版本
        public static final String ignoreVersion = "ignoreversion";
        // 忽略云忽略的版本
        public static final String cloudIgnoreVersion = "cloudignoreversion";
        // 24小时内已提示过升级
        public static final String within24Hours = "within24hours";
        // 请求间隔时间小于限制
        public static final String lessTimeInterval = "lesstimeinterval";
        public static final String requestFailed = "requestfailed";

        public static final String clickCancel = "clickcancel";
    }

    /**
     * Values for the info key. need and noNeed describe the outcome of an update request, and
     * patch and full describe the kind of package being downloaded or checked.
     */
    public static class UpgradeInfoValues {
        // 需要
        public static final String need = "need";
        // 不需要
        public static final String noNeed = "noneed";
        // 读取渠道获取这信息失败
        public static final String readChannelFail = "readchannelfail";
        // APK不存在
        public static final String notExist = "notexist";
        // 已存在apkMD5值为空
        public static final String md5Null = "md5null";
        // 返回的请求数据有增量包
        public static final String patch = "patch";
        // 返回的请求数据无增量包
        public static final String full = "full";
    }

    /**
     * Values used as the second argument of StatisticsUtil.sendUpgradeEvent. initiative and
     * passive follow whether the check was manual. force marks a forced dialog, and download or
     * downloadFail is chosen by whether the target package is ready.
     */
    public static class ActionValues {
        // 主动
        public static final String initiative = "initiative";
        // 被动
        public static final String passive = "passive";
        // 下载安装包
        public static final String download = "download";
        // 强制更新
        public static final String force = "force";
        // 下载安装包失败
        public static final String downloadFail = "downloadfail";
        public static final String last = "last";

        // fromDiff
        public static final String fromDiff = "fromdiff";
        // fromUnknow
        public static final String fromUnknown = "fromunknow";
        // fromFull
        public static final String fromFull = "fromfull";


    }

    /**
     * Values used as the first, action argument of sendUpgradeEvent, such as request, download,
     * checkfile, show, click, cancel, ignore and install.
     */
    public static class EventNames {
        public static final String initApk = "initapk";
        // 提示
        public static final String show = "show";
        // 开始请求
        public static final String request = "request";
        // 安装包准备完成
        public static final String packageReady = "packageready";
        // 取消
        public static final String cancel = "cancel";
        // 下载
        public static final String download = "download";
        // 现在升级
        public static final String merge = "merge";
        // 忽略此版本
        public static final String ignore = "ignore";
        // 安装
        public static final String install = "install";
        // 确认框显示下载失败
        public static final String warningClick = "warningclick";
        // 确认框未点击
        public static final String ignored = "ignored";
        // 确认框显示下载失败点击忽略
        public static final String warningCancel = "warningcancel";
        // 强制升级上一个安装包未准备完成
        public static final String packageNotReady = "packagenotready";
        public static final String checkFile = "checkfile";
        public static final String click = "click";
    }

    public static class ModuleNames {
        public static final String appUpgrade = "appupgrade";
    }
}
