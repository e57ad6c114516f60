/* Stand-in for the Hyphenate EaseUI library (not served by any registry): builds a Uri that another app may use for a file. */
package com.hyphenate.easeui.model;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class EaseCompat {

    private EaseCompat() {
    }

    /**
     * A content Uri through the app's FileProvider with authority "<package>.fileprovider" when the
     * manifest declares one, otherwise a file Uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }
}
