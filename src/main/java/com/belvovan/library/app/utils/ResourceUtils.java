package com.belvovan.library.app.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 means there is none.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
