/*
 * Reports whether the device runs Android Oreo, API level 26, or later.
 */
package com.fendetix.util;

import android.os.Build;

public class BuildUtils {

    private static final String TAG = BuildUtils.class.getSimpleName();

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

}
