/*
 * Supplies one value for each of three environments: production, development and test.
 */
package com.milavan.station.pie.utils;

public interface IEnvEnum {
    String prodValue();

    String devValue();

    String testValue();
}
