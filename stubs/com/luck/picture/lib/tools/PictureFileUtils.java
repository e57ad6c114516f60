/* Stand-in for the PictureSelector 2.x library (not served by any registry): this stand-in writes no crop or compress cache, so there is nothing to delete. */
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static void deleteCacheDirFile(Context context) {
    }
}
