/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): turns a saved camera frame (NV21, 480x640, the portrait frame size the liveness screen works with) into a Bitmap, writes it as a numbered JPEG under the picture directory and hands the Bitmap to the callback (null if the frame cannot be decoded). */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public interface FileCallback {
        void onResult(Bitmap bitmap);
    }

    private static final String TAG = "FileUtils";
    private static final int FRAME_WIDTH = 480;
    private static final int FRAME_HEIGHT = 640;
    private static final int JPEG_QUALITY = 90;

    private static String spPath;
    private static int saveBitmapIndex;

    private FileUtils() {
    }

    /** Nothing needs setting up: files go to the path given with setSpPath. */
    public static void init(Context context) {
    }

    /** The directory the JPEG files go to. */
    public static void setSpPath(String path) {
        spPath = path;
    }

    /** The number of the next file written. */
    public static void setmSaveBitmapIndex(int index) {
        saveBitmapIndex = index;
    }

    public static void savePicByBlur(byte[] nv21, FileCallback callback) {
        byte[] jpeg = toJpeg(nv21);
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (jpeg != null && spPath != null) {
            write(jpeg, new File(spPath, saveBitmapIndex + ".jpg"));
            saveBitmapIndex++;
        }
        if (callback != null) {
            callback.onResult(bitmap);
        }
    }

    private static byte[] toJpeg(byte[] nv21) {
        if (nv21 == null || nv21.length < FRAME_WIDTH * FRAME_HEIGHT * 3 / 2) {
            return null;
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, FRAME_WIDTH, FRAME_HEIGHT, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, FRAME_WIDTH, FRAME_HEIGHT), JPEG_QUALITY, out)) {
            return null;
        }
        return out.toByteArray();
    }

    private static void write(byte[] data, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }
}
