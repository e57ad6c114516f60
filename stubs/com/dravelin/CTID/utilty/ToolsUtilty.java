/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): resource lookup by name, the storage root, and deleting files. */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class ToolsUtilty {

    private ToolsUtilty() {
    }

    /** The id of the app resource with this type ("layout", "id", "raw", ...) and name, or 0. */
    public static int getResIdByTypeAndName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getNormalSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Deletes a file, or the files directly inside a directory (the directory itself and its sub-directories stay). */
    public static void deleteFilesByDirectory(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isFile()) {
                child.delete();
            }
        }
    }
}
