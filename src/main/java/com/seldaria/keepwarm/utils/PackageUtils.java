package com.seldaria.keepwarm.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * The versionName of the installed app, or an empty string if the package manager does not
     * know it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
