/*
 * Stand-in for the network SDK's all-in-one service: plain HTTP GET over HttpURLConnection.
 * Blocking; callers run it off the main thread.
 */
package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.anynetwork.core.ANResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AllInOneANService {

    private static final String TAG = "AllInOneANService";
    private static final int TIMEOUT_MS = 15000;

    public AllInOneANService(Context context) {
    }

    public ANResponse syncGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            return new ANResponse(ok, in == null ? null : readAll(in));
        } catch (IOException e) {
            Log.w(TAG, "request failed: " + url, e);
            return new ANResponse(false, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
