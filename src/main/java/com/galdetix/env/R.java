package com.galdetix.env;

public final class R {

    public static final class attr {
        public static final int jalvaVexBackArrowImage = 2130969055;
        public static final int jalvaVexTitleBackgroundColor = 2130969056;
        public static final int jalvaVexTitleColor = 2130969057;

        private attr() {
        }
    }
    public static final class color {
        public static final int color_151515 = 2131099717;
        public static final int color_324456 = 2131099720;
        public static final int color_333333 = 2131099721;
        public static final int color_505050 = 2131099724;
        public static final int color_666666 = 2131099725;
        public static final int color_7ae5e5e5 = 2131099726;
        public static final int color_999999 = 2131099728;
        public static final int color_e5e5e5 = 2131099745;
        public static final int color_efefef = 2131099748;
        public static final int divide_light = 2131099823;
        public static final int divider_background = 2131099825;
        public static final int env_title_background = 2131099826;
        public static final int holo_blue_dark = 2131099857;
        public static final int holo_blue_light = 2131099858;
        public static final int holo_red_light = 2131099859;
        public static final int kit_close_color = 2131099860;
        public static final int panel_title_color = 2131100495;
        public static final int setting_desc_color = 2131100524;
        public static final int setting_item_press = 2131100525;
        public static final int setting_subtitle_color = 2131100526;
        public static final int setting_title_color = 2131100527;
        public static final int white = 2131100600;

        private color() {
        }
    }
    public static final class dimen {
        public static final int btn_height = 2131165271;
        public static final int common_margin_bottom = 2131165276;
        public static final int common_margin_top = 2131165277;
        public static final int custom_select_title_text_size = 2131165285;
        public static final int dialog_width = 2131165351;
        public static final int divider_height = 2131165397;
        public static final int dp1 = 2131165398;
        public static final int dp11 = 2131165399;
        public static final int dp15 = 2131165400;
        public static final int dp5 = 2131165401;
        public static final int dp50 = 2131165402;
        public static final int ent_settings_value_text_size = 2131165409;
        public static final int env_setting_title_height = 2131165410;
        public static final int env_setting_title_size = 2131165411;
        public static final int env_settings_subtitle_text_size = 2131165412;
        public static final int env_settings_title_text_size = 2131165413;
        public static final int one_key_text_size = 2131166050;
        public static final int reboot_btn_text_size = 2131166054;
        public static final int select_title_text_size = 2131166055;
        public static final int setting_left_margin = 2131166056;
        public static final int setting_right_margin = 2131166057;
        public static final int setting_title_height = 2131166058;

        private dimen() {
        }
    }
    public static final class drawable {
        public static final int back = 2131230958;
        public static final int back_arrow = 2131230959;
        public static final int back_arrow_press = 2131230960;
        public static final int edit_background = 2131231042;
        public static final int menu_array = 2131231351;
        public static final int setting_item_selector = 2131231474;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_container = 2131296340;
        public static final int btn_save = 2131296422;
        public static final int cb_select = 2131296434;
        public static final int edt_custom = 2131296547;
        public static final int iv_env_setting_back = 2131296813;
        public static final int iv_env_settings_array = 2131296814;
        public static final int ll_env_settings = 2131296938;
        public static final int rl_env_setting_title = 2131297182;
        public static final int rl_morning_and_evening_remind = 2131297189;
        public static final int rv_env_container = 2131297212;
        public static final int rv_env_container_dialog = 2131297213;
        public static final int tv_env_settings_subtitle = 2131297540;
        public static final int tv_env_settings_title = 2131297541;
        public static final int tv_env_settings_value = 2131297542;
        public static final int tv_one_key = 2131297635;
        public static final int tv_reboot = 2131297662;
        public static final int tv_select_title = 2131297679;

        private id() {
        }
    }
    public static final class layout {
        public static final int activity_fragment_container = 2131492931;
        public static final int layout_dialog_custom_selecter = 2131493110;
        public static final int layout_dialog_selecter = 2131493111;
        public static final int layout_env_dialog_fragment = 2131493114;
        public static final int layout_env_item = 2131493115;
        public static final int layout_env_settings_fragment = 2131493116;

        private layout() {
        }
    }
    public static final class string {
        public static final int env_setting_title = 2131755128;
        public static final int notice_save = 2131755456;
        public static final int one_key_setting_btn = 2131755460;
        public static final int reboot_btn = 2131755542;
        public static final int save_btn = 2131755549;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820562;
        public static final int JalvaVexBaseTheme = 2131820843;
        public static final int setting_item_style = 2131821690;

        private style() {
        }
    }

}
