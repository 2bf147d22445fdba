package com.jaltetor.commonlib;

public final class R {

    public static final class string {
        /**
         * 当前的应用名称
         */
        public static final int app_name = 2131755054;

        private string() {

        }

    }

}
