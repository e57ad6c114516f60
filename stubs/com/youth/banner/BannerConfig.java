/* Stand-in for the Banner 1.4.x library (not served by any registry): the style and gravity constants the app passes to Banner. */
package com.youth.banner;

public final class BannerConfig {
    /** Style: a row of dots, one per page. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity. The app uses RIGHT and also passes the literal 6 (CENTER). */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
