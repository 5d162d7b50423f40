// Stand-in for the banner library's click listener: position is 1-based (1 = first image).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
