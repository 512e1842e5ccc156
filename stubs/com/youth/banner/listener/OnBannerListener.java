// Stand-in for youth banner 1.x's listener.OnBannerListener: told the 0-based index of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
