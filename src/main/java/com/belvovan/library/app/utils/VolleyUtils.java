/*
 * Holds one lazily created ImageLoader that runs image requests on the shared ApiRequestImplement
 * queue. It caches bitmaps in an LruBitmapCache sized by getCacheSize for the application.
 */
package com.belvovan.library.app.utils;

import com.android.volley.toolbox.ImageLoader;
import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.service.ApiRequestImplement;

public class VolleyUtils {

    private static final int MAX_SIZE_CACHE = 20;
    private static VolleyUtils mInstance = null;
    private ImageLoader mImageLoader;

    private VolleyUtils() {
        mImageLoader = new ImageLoader(ApiRequestImplement.get().getQueue(),
                new LruBitmapCache(LruBitmapCache.getCacheSize(SportsApplication.get())));
    }

    public static VolleyUtils get() {
        if (mInstance == null) mInstance = new VolleyUtils();
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
