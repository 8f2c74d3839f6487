package com.milavan.station.pie.utils;

public class RefConfig {
    //是否是 debug 模式
    public static boolean Debug = true;
}
