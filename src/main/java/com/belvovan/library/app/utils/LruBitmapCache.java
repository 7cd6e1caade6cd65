/*
 * LruCache keyed by image URL. Because sizeOf counts bytes, maxSize must be given in bytes too, as
 * getCacheSize returns it.
 */
package com.belvovan.library.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's image cache, sized in bytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Three screens of ARGB_8888 pixels.
     */
    public static int getCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 screen gives 1080 * 1920 * 4 = 8,294,400 bytes per screen, and
        // times 3 that is 24,883,200.
        return displayMetrics.widthPixels * displayMetrics.heightPixels * 4 * 3;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Bytes of the pixel rows. LruCache subtracts this same value on removal, so a bitmap must
        // not change size while it is cached.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
