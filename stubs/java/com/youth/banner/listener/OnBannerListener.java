// Stand-in for the Banner library's OnBannerListener (com.youth.banner): a tap on a slide.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}
