package com.jaltetor.upgradeui;

public final class R {

    public static final class anim {

        // Debian's aapt (aapt1) gives type 0x01 to attr only ("First type is not attr!"), so this
        // anim cannot keep 0x7f010036; res/values/public_upgrade.xml pins it at 0x7f020036.
        public static final int update2345_loading_progress = 2130837558;

        private anim() {
        }
    }

    public static final class color {

        public static final int update2345_ffffff = 2131100596;
        public static final int update2345_dddede = 2131100590;
        public static final int update2345_c2c2c2 = 2131100589;
        public static final int update2345_FFFF = 2131100585;
        public static final int update2345_666666 = 2131100571;
        public static final int update2345_9ca0a4 = 2131100574;
        public static final int update2345_53565A = 2131100569;
        public static final int update2345_333333 = 2131100568;
        public static final int update2345_777777 = 2131100573;
        public static final int update2345_303030 = 2131100565;

        public static final int update2345_f0f0f0 = 2131100593;

        public static final int update2345_f2f2f2 = 2131100594;

        public static final int update2345_1a1a1a = 2131100563;

        public static final int update2345_30a9fd = 2131100567;

        public static final int update2345_66ff5040 = 2131100572;

        public static final int update2345_222222 = 2131100564;

        public static final int update2345_ff5040 = 2131100595;

        public static final int update2345_3097fd = 2131100566;

        public static final int update2345_663097fd = 2131100570;

        public static final int update2345_e8e8e8 = 2131100592;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dimens_0dp = 2131165370;
        public static final int dimens_3dp = 2131165385;
        public static final int dimens_5dp = 2131165390;
        public static final int dimens_7dp = 2131165392;
        public static final int dimens_8dp = 2131165393;
        public static final int dimens_9dp = 2131165394;
        public static final int dimens_12dp = 2131165371;
        public static final int dimens_13dp = 2131165372;
        public static final int dimens_14dp = 2131165373;
        public static final int dimens_15dp = 2131165374;
        public static final int dimens_16dp = 2131165375;
        public static final int dimens_17dp = 2131165376;
        public static final int dimens_18dp = 2131165377;
        public static final int dimens_19dp = 2131165378;
        public static final int dimens_24dp = 2131165379;
        public static final int dimens_26dp = 2131165380;
        public static final int dimens_28dp = 2131165381;
        public static final int dimens_30dp = 2131165383;
        public static final int dimens_35dp = 2131165384;
        public static final int dimens_40dp = 2131165386;
        public static final int dimens_45dp = 2131165387;
        public static final int dimens_50dp = 2131165388;
        public static final int dimens_53dp = 2131165389;
        public static final int dimens_73dp = 2131165391;
        public static final int dimens_300dp = 2131165382;

        public static final int border = 2131165270;

        public static final int activity_title_bar_height = 2131165265;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int progressbar_sync_style = 2131231431;

        public static final int progressbar_sync_style_red_theme = 2131231432;

        public static final int update_deal_downloading_selector = 2131231705;
        public static final int update_deal_download_selector = 2131231704;
        public static final int update_start_download_selector_red = 2131231713;
        public static final int update_start_download_selector = 2131231712;
        public static final int upgrade_image = 2131231714;
        public static final int upgrade_image_theme_red = 2131231715;
        public static final int update2345_loading_dialog_bg_black = 2131231702;

        public static final int update_red_close = 2131231708;
        public static final int update_red_open = 2131231709;
        public static final int update_default_close = 2131231706;
        public static final int update_default_open = 2131231707;

        public static final int dialog_upgrade_deal_download_btn_pressed_bg = 2131231030;

        public static final int dialog_upgrade_deal_download_btn_unpressed_bg = 2131231031;

        public static final int dialog_upgrade_download_btn_pressed_bg_red = 2131231033;

        public static final int dialog_upgrade_download_btn_unpressed_bg_red = 2131231035;
        public static final int dislog_close = 2131231036;
        public static final int toast_refresh = 2131231614;
        public static final int upgrade_normal_dialog_bg = 2131231717;
        public static final int upgrade_normal_dialog2_bg = 2131231716;

        public static final int dialog_upgrade_download_btn_pressed_bg = 2131231032;
        public static final int dialog_upgrade_download_btn_unpressed_bg = 2131231034;

        private drawable() {
        }
    }

    public static final class id {

        public static final int tv_find_version = 2131297554;
        public static final int pb_download_progress = 2131297097;
        public static final int ll_control_update_detail = 2131296934;
        public static final int iv_show_statue = 2131296876;
        public static final int iv_head = 2131296823;
        public static final int tv_update2345_confirm = 2131297838;
        public static final int tv_download_finish = 2131297533;

        public static final int tv_ignore_this_version = 2131297570;

        public static final int tv_update_log = 2131297839;

        public static final int tv_download_progress = 2131297534;

        public static final int tv_version_code = 2131297844;

        public static final int bt_cancel_update = 2131296396;
        public static final int bt_confirm_update = 2131296397;
        public static final int update2345_root_view = 2131297865;

        public static final int update2345_load_progressBar = 2131297862;
        public static final int update2345_loading_text = 2131297863;
        public static final int update2345_toast_tv = 2131297866;

        public static final int update2345_btn_cancel = 2131297859;
        public static final int update2345_confirm = 2131297860;
        public static final int update2345_msg_tv = 2131297864;

        private id() {
        }
    }

    public static final class layout {
        public static final int update2345_aleart_toast = 2131493262;
        public static final int update2345_dialog_forced_installation_tip = 2131493263;
        public static final int update2345_dialog_forced_installation_tip_red = 2131493264;

        public static final int update2345_dialog_not_wifi = 2131493265;
        public static final int update2345_dialog_not_wifi_theme_red = 2131493266;

        public static final int update2345_dialog_update_theme_red = 2131493269;

        public static final int update2345_dialog_update_auto = 2131493268;

        public static final int update2345_downloading_progress = 2131493271;
        public static final int update2345_downloading_progress_red_theme = 2131493272;
        public static final int update2345_download_progress = 2131493270;

        private layout() {
        }
    }

    public static final class string {

        public static final int single_login_error = 2131755571;
        public static final int no_wifi_consume = 2131755451;
        public static final int common_cancel = 2131755098;
        public static final int ignore_this_version = 2131755280;
        public static final int app_name = 2131755054;
        public static final int apk_downloading = 2131755053;
        public static final int new_version_publish = 2131755448;
        public static final int new_version_hint = 2131755447;
        public static final int new_install_version_publish = 2131755446;
        public static final int update_upgrade_now = 2131755699;

        public static final int update2345_downloading = 2131755688;
        public static final int update2345_ignore = 2131755689;
        public static final int update2345_not_wifi = 2131755694;
        public static final int update2345_download_text = 2131755687;
        public static final int update2345_btn_confrim = 2131755682;
        public static final int update2345_btn_download_background_confrim = 2131755683;
        public static final int update2345_retry = 2131755695;
        public static final int update2345_check_net = 2131755684;
        public static final int update2345_download_finish = 2131755686;
        public static final int update2345_checking_text = 2131755685;

        private string() {
        }
    }
}
