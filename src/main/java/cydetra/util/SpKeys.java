/*
 * Key names for entries in SharedPreferences, plus a helper that builds per-function keys. SpUtils
 * reads, writes and migrates entries under these names.
 */
package cydetra.util;

public class SpKeys {

    /**
     * 根据传入的功能id拼接功能key
     */
    public static String buildFunctionKey(String funcId) {
        // Plain prefixing, so "pay" gives function_pay. A null id gives function_null through
        // string concatenation.
        return "function_" + funcId;
    }

    public static final String isFirstShow = "is_first_show"; // 第一次弹窗

    public static final String showPrivacyAgreementKey = "show_privacy_agreement_key"; // 弹出隐私协议
    public static final String showPermissionGuideKey = "show_permission_guide_key"; // 展示引导页
    public static final String permissionDialogFirstShowKey = "permission_dialog_first_show_key"; // 第一次申请的权限弹窗
    public static final String permissionDialogFromSettingFirstShowKey = "permission_dialog_from_setting_first_show_key";// 带跳到设置的弹窗

    public static final String requestPermissionCountKey = "request_permission_count_key"; // 权限申请的次数
    public static final String showResultAfterRequestKey = "show_result_after_request_key"; // 权限申请完的结果弹窗

    public static final String spSdkVersionKey = "sp_sdk_version_key"; // sdk version
    /**
     * SpUtils.migrateSpData reads this with default true and sets it to false as soon as migration
     * starts.
     */
    public static final String spNeedReloadData = "sp_need_reload_data"; // 是否需要迁移旧sp数据
}
