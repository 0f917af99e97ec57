package com.seldaria.keepwarm.utils;

import android.content.Context;

public class DensityUtils {
    /**
     * multiply the value by the display density
     * @param context
     * @param dip
     * @return
     */
    public static int dip2px(Context context, float dip) {
        // Multiplies by density. For example, 10 at density 2.0 gives 20. The fraction is
        // truncated, not rounded.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale);
    }
}
