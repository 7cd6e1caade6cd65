package com.belvovan.library.app.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 means there is none. The names are given whole
 * ("package:type/name"), so a name made of digits is not taken for a resource id.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + name, null, null);
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":string/" + name, null, null);
    }
}
