/*
 * getInstance creates the single loader on its first call, and the context passed to any later
 * call is ignored. The request queue is built on the application context so it holds no activity,
 * and every loaded bitmap passes through the shared LRU cache keyed by its URL.
 */
package com.philips.cdp.digitalcare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley image loader of consumer care, with its own request queue and a small in-memory
 * cache of decoded images keyed by URL.
 */
public class NetworkImageLoader {

    /**
     * LruCache counts entries here, since sizeOf is not overridden: the 21st distinct URL evicts
     * the least recently used bitmap, whatever the bitmaps weigh.
     */
    private static final int CACHE_ENTRIES = 20;

    private static NetworkImageLoader instance;

    private final ImageLoader imageLoader;

    private NetworkImageLoader(Context context) {
        final LruCache<String, Bitmap> cache = new LruCache<>(CACHE_ENTRIES);
        imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * synchronized so two threads cannot both see null and each build a loader.
     */
    public static synchronized NetworkImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkImageLoader(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
