// Stand-in for the Phenix image library's load request: placeholder(int) and error(int) images,
// into(ImageView[, width, height]). into() shows the placeholder, fetches the url on a
// background thread (HttpURLConnection; file: urls and plain paths are read from disk), decodes
// it with BitmapFactory (sampled down to about width x height when given) and shows it on the
// main thread; an empty url or a failed fetch shows the error image.
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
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
 * A request keeps its url and optional placeholder and error images until into() runs it. into()
 * records the request in LATEST as the view's newest one, so when several loads race for one
 * ImageView only the last one started sets its image. fetch() runs on one of three daemon threads
 * and reads the whole stream into memory before decoding. Unlike Phenix, which serves repeated
 * loads from its memory and disk caches, this stub keeps no cache.
 */
public class PhenixCreator {

    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "phenix-fetch");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /** The request each view last got; only that one may set its image. Main thread only. */
    private static final Map<ImageView, PhenixCreator> LATEST = new WeakHashMap<ImageView, PhenixCreator>();

    private final String url;
    private int placeholderResId = 0;
    private int errorResId = 0;

    PhenixCreator(String url) {
        this.url = url;
    }

    public PhenixCreator placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public PhenixCreator error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        into(imageView, 0, 0);
    }

    public void into(final ImageView imageView, final int width, final int height) {
        if (imageView == null) {
            return;
        }
        LATEST.put(imageView, this);
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        if (TextUtils.isEmpty(url)) {
            showError(imageView);
            return;
        }
        FETCHER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, width, height);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LATEST.get(imageView) != PhenixCreator.this) {
                            return;
                        }
                        LATEST.remove(imageView);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            showError(imageView);
                        }
                    }
                });
            }
        });
    }

    private void showError(ImageView imageView) {
        if (errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
    }

    private static Bitmap fetch(String url, int width, int height) {
        InputStream in = null;
        try {
            if (url.startsWith("/")) {
                in = new FileInputStream(url);
            } else {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                if (connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                    return null;
                }
                in = connection.getInputStream();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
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
}
