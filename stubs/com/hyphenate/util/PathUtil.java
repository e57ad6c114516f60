/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): folders for chat files, under the app's temporary folder. */
package com.hyphenate.util;

import java.io.File;

public final class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Folder for images; the caller creates it. On Android java.io.tmpdir is the app's cache folder. */
    public File getImagePath() {
        return new File(System.getProperty("java.io.tmpdir"), "hyphenate/image");
    }
}
