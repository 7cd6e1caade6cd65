package com.belvovan.library.app.utils;

import android.net.Uri;

/**
 * Makes a URL safe to request: spaces, accents and other characters outside a URL's own are
 * percent-encoded, while its separators stay.
 */
public class UriUtils {

    public static String getEncoded(String url) {
        return Uri.encode(url, ":/?&=#%,@+;~");
    }
}
