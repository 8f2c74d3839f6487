/*
 * Converts dp to pixels by scaling with the display density, e.g. 10dp at density 2.75 gives 27.5,
 * rounded to 28px.
 */
package com.milavan.station.pie.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

    /**
     * dp转px，负值同样按四舍五入取整
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
