/*
 * Stand-in for the AppUpdate library (not served by any registry): download() fetches the APK URL
 * with HttpURLConnection on a background thread into the app's external (else internal) files
 * dir. It shows no notification and does not start an install. When the system property
 * "jwtapp.server" is set (e.g. http://127.0.0.1:18080), it replaces the URL's scheme, host and
 * port; the path and query are kept.
 */
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;

    private Context context;
    private String apkName;
    private String apkUrl;

    /** The file the last successful download() wrote; null until one finishes. */
    volatile File downloadedFile;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        Context app = context.getApplicationContext();
        instance.context = app != null ? app : context;
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** Kept for the call chain; this stand-in shows no notification. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    /** Starts the download on a background thread; failures are only logged. */
    public void download() {
        final Context ctx = context;
        final String url = apkUrl;
        final String name = apkName;
        if (url == null || name == null) {
            Log.w(TAG, "apk url or name not set");
            return;
        }
        Thread worker = new Thread(() -> fetch(ctx, url, name), "apk-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(Context ctx, String url, String name) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        HttpURLConnection conn = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            File part = new File(dir, name + ".part");
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            File target = new File(dir, name);
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
            downloadedFile = target;
        } catch (IOException e) {
            Log.w(TAG, "download of " + url + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Swaps scheme, host and port for the "jwtapp.server" property when it is set. */
    static String resolve(String url) throws MalformedURLException {
        String server = System.getProperty("jwtapp.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + new URL(url).getFile();
    }
}
