/* Stand-in for the Banner 1.4.x library (not served by any registry): the page click callback. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the index of the clicked image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
