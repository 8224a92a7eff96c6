// Stand-in for the image loading library: a drawable resource is set directly; an http image is
// fetched off the main thread and set on the main thread.
package com.teldalia.webpimgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final ImageLoader instance = new ImageLoader();

    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    /** The last URL asked for each view, so a reused view shows only its latest image. */
    private final Map<ImageView, String> requested = new WeakHashMap<>();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(int drawableRes, ImageView view) {
        requested.remove(view);
        view.setImageResource(drawableRes);
    }

    public void loadImage(final String url, final ImageView view) {
        requested.put(view, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(requested.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void loadBannerImage(String url, ImageView view) {
        loadImage(url, view);
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + url + ": " + e);
            return null;
        }
    }
}
