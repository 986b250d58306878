/*
 * Process-wide holder of a Volley request queue and image loader. The first getInstance call
 * builds and starts a queue backed by a disk cache in the context's cache directory and an HTTP
 * stack. It then wraps the queue in an ImageLoader whose memory cache is an LRU sized in KiB to
 * one eighth of the VM's maximum heap. Later calls return the same instance and ignore their
 * context.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private LruCache<String, Bitmap> memoryCache;

    private ImageLoaderManager(Context context) {
        requestQueue = createRequestQueue(context);
        setupImageLoader();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context is used only to
     * locate the cache directory and is not stored.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    private RequestQueue createRequestQueue(Context context) {
        if (requestQueue == null) {
            // 10 * 1024 * 1024 is 10,485,760 bytes of on-disk response cache.
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        return requestQueue;
    }

    private void setupImageLoader() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Both values are in KiB: a 256 MiB heap limit gives 262,144 KiB, so the cache holds up to
        // 32,768 KiB.
        int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes entries in KiB to match cacheSize: a 4,000,000-byte bitmap counts as
                // 3,906, and bitmaps under 1 KiB count as 0.
                return bitmap.getByteCount() / 1024;
            }
        };

        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return memoryCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cacheBitmap(url, bitmap);
            }

            void cacheBitmap(String url, Bitmap bitmap) {
                // Stores only when the URL is not already cached, so a later bitmap for the same
                // URL leaves the existing entry in place.
                if (getCachedBitmap(url) == null) {
                    memoryCache.put(url, bitmap);
                }
            }

            Bitmap getCachedBitmap(String url) {
                return memoryCache.get(url);
            }
        });
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
