/*
 * Reads a named file from the app's assets into a String through StreamUtils.readStream; if the
 * file cannot be opened or read, it logs the IOException and returns null.
 */
package com.belvovan.library.app.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    private static String TAG = AssetsUtils.class.getSimpleName();

    public static String getAsset(Context ctx, String nameFile) {
        InputStream is;
        try {
            is = ctx.getAssets().open(nameFile);
            return StreamUtils.readStream(is);
        } catch (IOException e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
    }
}
