/*
 * Stand-in for the app-update SDK's download service. Started explicitly with the download extras;
 * downloads the file at the URL into UpdateManager's download directory on a worker thread
 * (through "<name>.part", renamed when complete and, with the md5 switch on, checked), then stops itself.
 * No patch is applied and no installer is started.
 */
package com.alibaba.android.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    private static final int TIMEOUT_MS = 15000;

    static final String EXTRA_URL = "extra_update_download_url";
    static final String EXTRA_MD5 = "extra_update_apk_md5";
    static final String EXTRA_MD5_ON = "extra_md5_is_switch_on";
    static final String EXTRA_FILE_NAME = "extra_update_download_file_name";
    static final String EXTRA_TITLE = "extra_update_download_title_name";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no download url");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (UpdateActionType.ACTION_DOWNLOAD_SILENT.toString().equals(intent.getAction())
                && !UpdateManager.getInstance().isSilentOn()) {
            Log.d(TAG, "silent download switched off: " + url);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String name = intent.getStringExtra(EXTRA_FILE_NAME);
        final String fileName = TextUtils.isEmpty(name) ? UpdateManager.getFileNameByString(url) : name;
        final String md5 = intent.getBooleanExtra(EXTRA_MD5_ON, false) ? intent.getStringExtra(EXTRA_MD5) : null;
        final File directory = UpdateManager.getInstance().getDownloadDirectory(this);
        Log.d(TAG, "download " + intent.getStringExtra(EXTRA_TITLE) + " from " + url);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, directory, fileName, md5);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf(startId);
                    }
                });
            }
        }, TAG);
        worker.setDaemon(true);
        worker.start();
        return START_NOT_STICKY;
    }

    private static void download(String url, File directory, String fileName, String md5) {
        directory.mkdirs();
        File part = new File(directory, fileName + ".part");
        File target = new File(directory, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                Log.w(TAG, "download failed, HTTP " + status + ": " + url);
                return;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    digest.update(buffer, 0, n);
                }
            }
            String actual = String.format("%032x", new BigInteger(1, digest.digest()));
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(actual)) {
                Log.w(TAG, "md5 mismatch for " + fileName + ": expected " + md5 + ", got " + actual);
                part.delete();
                return;
            }
            target.delete();
            if (part.renameTo(target)) {
                Log.d(TAG, "downloaded " + target.getAbsolutePath());
            } else {
                Log.w(TAG, "could not move the download to " + target.getAbsolutePath());
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.w(TAG, "download failed: " + url, e);
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
