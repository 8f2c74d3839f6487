/*
 * Holds mutable process-wide statics; mode stays null until something assigns it.
 */
package com.milavan.station.pie.etc;

public class GlobalVar {
    public static int drawableId = 0;
    public static String mode ; //当前模式
}
