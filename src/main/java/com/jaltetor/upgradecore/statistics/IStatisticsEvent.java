/*
 * Event name constants, grouped by step: update request, full and patch package download,
 * notification display and click, forced-update dialog, patch merge, full-package channel writing
 * and install source. Each value equals its own field name. Most groups vary by a g or wifi tag
 * and by initiative or passive, with success, failure and outcome suffixes added to a bare group
 * name.
 */
package com.jaltetor.upgradecore.statistics;

/**
 * Interface fields are implicitly public static final String literals, so callers inline them at
 * compile time and must be rebuilt if a value changes.
 */
public interface IStatisticsEvent {
    //主动请求后台结束
    String app_upgrade_request_g_initiative_success = "app_upgrade_request_g_initiative_success";
    String app_upgrade_request_g_initiative_failure = "app_upgrade_request_g_initiative_failure";
    /**
     * Both outcome names extend the success name, so matching on the success prefix also catches
     * them.
     */
    String app_upgrade_request_g_initiative_success_do_not_need_to_upgrade = "app_upgrade_request_g_initiative_success_do_not_need_to_upgrade";
    String app_upgrade_request_g_initiative_success_need_to_upgrade = "app_upgrade_request_g_initiative_success_need_to_upgrade";
    /**
     * The bare name with no suffix closes each request group; the suffixed names above refine it.
     */
    String app_upgrade_request_g_initiative = "app_upgrade_request_g_initiative";
    //被动请求后台结束
    String app_upgrade_request_g_passive_success = "app_upgrade_request_g_passive_success";
    /**
     * The passive request groups mirror the initiative groups name for name.
     */
    String app_upgrade_request_g_passive_failure = "app_upgrade_request_g_passive_failure";
    String app_upgrade_request_g_passive_success_do_not_need_to_upgrade = "app_upgrade_request_g_passive_success_do_not_need_to_upgrade";
    String app_upgrade_request_g_passive_success_need_to_upgrade = "app_upgrade_request_g_passive_success_need_to_upgrade";
    String app_upgrade_request_g_passive = "app_upgrade_request_g_passive";
    //主动请求后台wifi结束
    String app_upgrade_request_wifi_initiative_success = "app_upgrade_request_wifi_initiative_success";
    /**
     * The wifi request groups repeat the g groups with wifi in place of g.
     */
    String app_upgrade_request_wifi_initiative_failure = "app_upgrade_request_wifi_initiative_failure";
    String app_upgrade_request_wifi_initiative_success_do_not_need_to_upgrade = "app_upgrade_request_wifi_initiative_success_do_not_need_to_upgrade";
    String app_upgrade_request_wifi_initiative_success_need_to_upgrade = "app_upgrade_request_wifi_initiative_success_need_to_upgrade";
    String app_upgrade_request_wifi_initiative = "app_upgrade_request_wifi_initiative";
    //被动请求后台wifi结束
    String app_upgrade_request_wifi_passive_success = "app_upgrade_request_wifi_passive_success";
    String app_upgrade_request_wifi_passive_failure = "app_upgrade_request_wifi_passive_failure";
    String app_upgrade_request_wifi_passive_success_do_not_need_to_upgrade = "app_upgrade_request_wifi_passive_success_do_not_need_to_upgrade";
    String app_upgrade_request_wifi_passive_success_need_to_upgrade = "app_upgrade_request_wifi_passive_success_need_to_upgrade";
    String app_upgrade_request_wifi_passive = "app_upgrade_request_wifi_passive";
    //主动下载全量包结束
    String app_upgrade_download_g_full_initiative_success = "app_upgrade_download_g_full_initiative_success";
    String app_upgrade_download_g_full_initiative_failure = "app_upgrade_download_g_full_initiative_failure";
    /**
     * Only initiative download groups carry check_success and check_failure; each passive download
     * group has just success, failure and the bare name.
     */
    String app_upgrade_download_g_full_check_failure = "app_upgrade_download_g_full_check_failure";
    String app_upgrade_download_g_full_check_success = "app_upgrade_download_g_full_check_success";
    String app_upgrade_download_g_full_initiative = "app_upgrade_download_g_full_initiative";
    //被动下载全量包结束
    String app_upgrade_download_g_full_passive_success = "app_upgrade_download_g_full_passive_success";
    /**
     * Passive full download names have no check pair, unlike the initiative group above.
     */
    String app_upgrade_download_g_full_passive_failure = "app_upgrade_download_g_full_passive_failure";
    String app_upgrade_download_g_full_passive = "app_upgrade_download_g_full_passive";
    //主动下载全量包wifi结束
    String app_upgrade_download_wifi_full_initiative_success = "app_upgrade_download_wifi_full_initiative_success";
    String app_upgrade_download_wifi_full_initiative_failure = "app_upgrade_download_wifi_full_initiative_failure";
    String app_upgrade_download_wifi_full_check_failure = "app_upgrade_download_wifi_full_check_failure";
    String app_upgrade_download_wifi_full_check_success = "app_upgrade_download_wifi_full_check_success";
    String app_upgrade_download_wifi_full_initiative = "app_upgrade_download_wifi_full_initiative";
    //被动下载全量包wifi结束
    String app_upgrade_download_wifi_full_passive_success = "app_upgrade_download_wifi_full_passive_success";
    String app_upgrade_download_wifi_full_passive_failure = "app_upgrade_download_wifi_full_passive_failure";
    String app_upgrade_download_wifi_full_passive = "app_upgrade_download_wifi_full_passive";
    //主动下载增量包结束
    String app_upgrade_download_g_patch_initiative_success = "app_upgrade_download_g_patch_initiative_success";
    String app_upgrade_download_g_patch_initiative_failure = "app_upgrade_download_g_patch_initiative_failure";
    String app_upgrade_download_g_patch_check_failure = "app_upgrade_download_g_patch_check_failure";
    String app_upgrade_download_g_patch_check_success = "app_upgrade_download_g_patch_check_success";
    String app_upgrade_download_g_patch_initiative = "app_upgrade_download_g_patch_initiative";
    //被动下载增量包结束
    String app_upgrade_download_g_patch_passive_success = "app_upgrade_download_g_patch_passive_success";
    String app_upgrade_download_g_patch_passive_failure = "app_upgrade_download_g_patch_passive_failure";
    String app_upgrade_download_g_patch_passive = "app_upgrade_download_g_patch_passive";
    //主动下载增量包wifi结束
    String app_upgrade_download_wifi_patch_initiative_success = "app_upgrade_download_wifi_patch_initiative_success";
    String app_upgrade_download_wifi_patch_initiative_failure = "app_upgrade_download_wifi_patch_initiative_failure";
    /**
     * Same check pair as the other initiative download groups.
     */
    String app_upgrade_download_wifi_patch_check_failure = "app_upgrade_download_wifi_patch_check_failure";
    String app_upgrade_download_wifi_patch_check_success = "app_upgrade_download_wifi_patch_check_success";
    String app_upgrade_download_wifi_patch_initiative = "app_upgrade_download_wifi_patch_initiative";
    //被动下载增量包wifi结束
    String app_upgrade_download_wifi_patch_passive_success = "app_upgrade_download_wifi_patch_passive_success";
    String app_upgrade_download_wifi_patch_passive_failure = "app_upgrade_download_wifi_patch_passive_failure";
    String app_upgrade_download_wifi_patch_passive = "app_upgrade_download_wifi_patch_passive";
    //全量包通知点击
    String app_upgrade_show_g_download_success_click = "app_upgrade_show_g_download_success_click";
    String app_upgrade_show_g_download_failure_click = "app_upgrade_show_g_download_failure_click";
    String app_upgrade_show_g_download_success_cancel = "app_upgrade_show_g_download_success_cancel";
    String app_upgrade_show_g_download_failure_cancel = "app_upgrade_show_g_download_failure_cancel";
    /**
     * The warning pair exists only for the g click group; the wifi click group has four names.
     */
    String app_upgrade_show_g_download_failure_warning_click = "app_upgrade_show_g_download_failure_warning_click";
    String app_upgrade_show_g_download_failure_warning_cancel = "app_upgrade_show_g_download_failure_warning_cancel";
    //全量包通知展示
    String app_upgrade_show_g_download_success = "app_upgrade_show_g_download_success";
    String app_upgrade_show_g_download_failure = "app_upgrade_show_g_download_failure";
    /**
     * The ignore names extend the success and failure names, so matching on those prefixes also
     * includes them.
     */
    String app_upgrade_show_g_download_success_ignore = "app_upgrade_show_g_download_success_ignore";
    String app_upgrade_show_g_download_failure_ignore = "app_upgrade_show_g_download_failure_ignore";
    //全量包wifi通知点击
    String app_upgrade_show_wifi_download_success_click = "app_upgrade_show_wifi_download_success_click";
    /**
     * The wifi notification click names repeat the g ones, except for the warning pair.
     */
    String app_upgrade_show_wifi_download_failure_click = "app_upgrade_show_wifi_download_failure_click";
    String app_upgrade_show_wifi_download_success_cancel = "app_upgrade_show_wifi_download_success_cancel";
    String app_upgrade_show_wifi_download_failure_cancel = "app_upgrade_show_wifi_download_failure_cancel";
    //全量包wifi通知展示
    String app_upgrade_show_wifi_download_success = "app_upgrade_show_wifi_download_success";
    String app_upgrade_show_wifi_download_failure = "app_upgrade_show_wifi_download_failure";
    String app_upgrade_show_wifi_download_success_ignore = "app_upgrade_show_wifi_download_success_ignore";
    String app_upgrade_show_wifi_download_failure_ignore = "app_upgrade_show_wifi_download_failure_ignore";
    //全量包强制升级弹框展示
    String app_upgrade_show_g_force = "app_upgrade_show_g_force";
    String app_upgrade_show_wifi_force = "app_upgrade_show_wifi_force";
    /**
     * Install dialog success sits among the forced-dialog names but carries no g or wifi tag.
     */
    String app_upgrade_install_dlg_success = "app_upgrade_install_dlg_success";
    //全量包强制升级弹框点击
    String app_upgrade_show_g_force_click = "app_upgrade_show_g_force_click";
    String app_upgrade_show_wifi_force_click = "app_upgrade_show_wifi_force_click";
    //请求接口结果
    String app_upgrade_request_success_ignored = "app_upgrade_request_success_ignored";
    //merge方法相关
    String app_upgrade_merge_start = "app_upgrade_merge_start";
    String app_upgrade_merge_start_update_apk = "app_upgrade_merge_start_update_apk";
    String app_upgrade_merge_update_apk_success = "app_upgrade_merge_update_apk_success";
    String app_upgrade_merge_start_write_channel = "app_upgrade_merge_start_write_channel";
    String app_upgrade_merge_write_channel_success = "app_upgrade_merge_write_channel_success";
    String app_upgrade_merge_start_write_update_info = "app_upgrade_merge_start_write_update_info";
    String app_upgrade_merge_write_update_info_success = "app_upgrade_merge_write_update_info_success";
    String app_upgrade_merge_start_remove_channel = "app_upgrade_merge_start_remove_channel";
    String app_upgrade_merge_remove_channel_success = "app_upgrade_merge_remove_channel_success";
    /**
     * add_permission has success and failure names but no start name, unlike the other merge
     * steps.
     */
    String app_upgrade_merge_add_permission_success = "app_upgrade_merge_add_permission_success";
    /**
     * The overall merge outcome, separate from the per-step names.
     */
    String app_upgrade_merge_success = "app_upgrade_merge_success";
    String app_upgrade_merge_failure = "app_upgrade_merge_failure";
    String app_upgrade_merge_failure_for_diff_file_not_exist = "app_upgrade_merge_failure_for_diff_file_not_exist";
    String app_upgrade_merge_failure_for_full_file_md5_null = "app_upgrade_merge_failure_for_full_file_md5_null";
    String app_upgrade_merge_failure_for_check_update_apk_md5_failed = "app_upgrade_merge_failure_for_check_update_apk_md5_failed";
    String app_upgrade_merge_failure_for_remove_channel_failed = "app_upgrade_merge_failure_for_remove_channel_failed";
    String app_upgrade_merge_failure_for_write_update_info_failed = "app_upgrade_merge_failure_for_write_update_info_failed";
    String app_upgrade_merge_failure_for_write_channel_failed = "app_upgrade_merge_failure_for_write_channel_failed";
    String app_upgrade_merge_failure_for_add_permission_failed = "app_upgrade_merge_failure_for_add_permission_failed";
    String app_upgrade_merge_failure_for_read_installed_apk_channel_failed = "app_upgrade_merge_failure_for_read_installed_apk_channel_failed";
    String app_upgrade_merge_failure_for_unknow_reason = "app_upgrade_merge_failure_for_unknow_reason";
    //其他
    String app_upgrade_request_success_package_is_not_ready = "app_upgrade_request_success_package_is_not_ready";
    String app_upgrade_request_success_package_is_ready = "app_upgrade_request_success_package_is_ready";
    String app_upgrade_request_success_package_is_ready_from_down_load = "app_upgrade_request_success_package_is_ready_from_down_load";
    String app_upgrade_download_url_error = "app_upgrade_download_url_error";

    //app_upgrade_full_package_writeChannel
    String app_upgrade_full_package_write_channel_start = "app_upgrade_full_package_write_channel_start";
    String app_upgrade_full_package_file_not_exist = "app_upgrade_full_package_file_not_exist";
    String app_upgrade_full_package_file_unknown = "app_upgrade_full_package_file_unknown";
    /**
     * Both write_channel_start and start_write_channel exist with different values; only the word
     * order tells them apart.
     */
    String app_upgrade_full_package_start_write_channel = "app_upgrade_full_package_start_write_channel";
    String app_upgrade_full_package_start_write_update_info = "app_upgrade_full_package_start_write_update_info";
    String app_upgrade_full_package_add_permission_success = "app_upgrade_full_package_add_permission_success";
    String app_upgrade_full_package_write_channel_success = "app_upgrade_full_package_write_channel_success";
    String app_upgrade_full_package_write_channel_failed = "app_upgrade_full_package_write_channel_failed";
    /**
     * Full-package failure names end in failed directly, without the failure_for_ prefix that the
     * merge names use.
     */
    String app_upgrade_full_package_add_permission_failed = "app_upgrade_full_package_add_permission_failed";
    String app_upgrade_full_package_write_update_info_success = "app_upgrade_full_package_write_update_info_success";
    String app_upgrade_full_package_write_update_info_failed = "app_upgrade_full_package_write_update_info_failed";
    String app_upgrade_full_package_read_installed_apk_channel_failed = "app_upgrade_full_package_read_installed_apk_channel_failed";

    //首次安装全量包来源
    String app_upgrade_init_apk_from_full = "app_upgrade_init_apk_from_full";
    String app_upgrade_init_apk_from_diff = "app_upgrade_init_apk_from_diff";
    String app_upgrade_init_apk_from_unknow = "app_upgrade_init_apk_from_unknow";
}
