/*
 * Stand-in for the device-security SDK's URL request service type; the app passes null for it.
 */
package com.taobao.dp.http;

public interface IUrlRequestService {
}
