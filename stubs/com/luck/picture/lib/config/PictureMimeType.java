/* Stand-in for the PictureSelector 2.x library (not served by any registry): media type codes. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
