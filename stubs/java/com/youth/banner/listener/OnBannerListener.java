// Stand-in for com.youth.banner:banner 1.4 (not served here): a click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
