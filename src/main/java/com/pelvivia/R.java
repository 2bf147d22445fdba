package com.pelvivia;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int text_desc = 0x7f090468;
        public static final int btn_launch = 0x7f09009c;
        public static final int text_state = 0x7f09046c;
    }

    public static final class array {
        private array() {}

        public static final int wlb_hot_apps_filter_packages = 0x7f030000;
    }

    public static final class string {
        private string() {}

        public static final int wlb_recovery_desc = 0x7f1002c3;
        public static final int wlb_recovery_launch = 0x7f1002c4;
        public static final int wlb_recovery_state_complete = 0x7f1002c5;
        public static final int wlb_recovery_state_doing = 0x7f1002c6;
    }

    public static final class layout {
        private layout() {}

        public static final int wlb_activity_recovery = 0x7f0c01a4;
    }
}
