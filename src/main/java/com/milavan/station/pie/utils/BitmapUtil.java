/*
 * Puts a circular avatar into an ImageView without blocking the main thread. The caller's thread
 * shows the placeholder and records which url the view now waits for in PENDING. A pooled worker
 * loads and crops the image, then posts the result back to the main thread, where it is shown only
 * if that url is still the one recorded. Because of this order, a call must come from the main
 * thread, and a newer call for the same view overrides any older one still in flight.
 */
package com.milavan.station.pie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * Three daemon threads: at most three loads run at once, more requests wait in the executor's
     * queue, and these threads do not keep the process alive.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtil-loader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Posts results to the main thread, the only thread that touches the views and PENDING.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The url each view waits for; a list row reused for another item drops the older result.
     * Read and written on the main thread only.
     */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    /**
     * 加载圆形头像
     * Shows the placeholder at once, loads the image off the main thread (http(s), file: or a
     * plain path), crops it to a circle and shows it. An empty url or a failed load keeps the
     * placeholder.
     */
    public static void setRoundImageBitmap(Context context, final String url, final ImageView imageView,
                                           final int defaultResId) {
        if (imageView == null) {
            return;
        }
        // Set before the load, so the view never keeps showing the previous item's avatar while it
        // waits.
        imageView.setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) {
            // Removing the entry makes an earlier load still in flight for this view drop its
            // result.
            PENDING.remove(imageView);
            return;
        }
        // Replaces any earlier url for the view. If a view asks for A and then B, A's result finds
        // B recorded and is dropped.
        PENDING.put(imageView, url);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap source = loadBitmap(url);
                // Cropping happens on the worker thread, so the main thread only sets the finished
                // bitmap.
                final Bitmap round = source == null ? null : toRoundBitmap(source);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares against url, which is never null here, so a missing entry also
                        // means the result is stale.
                        if (!url.equals(PENDING.get(imageView))) {
                            return;
                        }
                        // Cleared once the result is used, so a repeat result for the same url
                        // arriving later is ignored.
                        PENDING.remove(imageView);
                        if (round != null) {
                            imageView.setImageBitmap(round);
                        } else {
                            imageView.setImageResource(defaultResId);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap loadBitmap(String url) {
        InputStream in = null;
        try {
            // A leading "/" is decoded as a local path; file: URLs go through URLConnection
            // instead.
            if (url.startsWith("/")) {
                return BitmapFactory.decodeFile(url);
            }
            URLConnection connection = new URL(url).openConnection();
            // Times are in milliseconds: 10 s to connect and 15 s to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request. Any status of 400 or higher gives null without
            // reading the body. Connections that are not HTTP, such as file:, skip this check.
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                return null;
            }
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Every failure, as well as a stream that does not decode, ends in null, which leaves
            // the placeholder showing.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 裁剪为圆形：取中间的正方形，圆外透明
     */
    private static Bitmap toRoundBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // For a 300x200 source, size is 200 and the shift is (-50, 0), so the middle 200 columns
        // are used.
        int size = Math.min(width, height);
        // Guards against an empty source, since createBitmap rejects a zero size.
        if (size <= 0) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // CLAMP only affects pixels outside the source, and the circle stays within the centred
        // square, so it makes no visible difference.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The circle is centred in the square output and touches all four edges; every pixel
        // outside it stays transparent.
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
