// Stand-in for com.youth.banner:banner 1.4 (not served here): the indicator style and the default delay.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int TIME = 2000;
}
