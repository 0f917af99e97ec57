package com.seldaria.keepwarm.utils;

import android.content.Context;

public class DensityUtils {
    /**
     * multiply the value by the display density
     * @param context
     * @param px
     * @return
     */
    public static int px2dip(Context context, float px) {
        // Multiplies by density. For example, 10 at density 2.0 gives 20. The fraction is
        // truncated, not rounded.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale);
    }
}
