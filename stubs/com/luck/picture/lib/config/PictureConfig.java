/* Stand-in for the PictureSelector 2.x library (not served by any registry): request code and selection mode constants. */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
