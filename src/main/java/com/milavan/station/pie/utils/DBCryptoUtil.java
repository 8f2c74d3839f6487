/*
 * Returns a constant string used as the database key prefix.
 */
package com.milavan.station.pie.utils;

public class DBCryptoUtil {

    /**
     * 数据库rawKey
     *
     * @return key
     */
    public static String getDBKeyPrefix() {
        return "DB_KEY_PREFIX_PLACEHOLDER";
    }
}
