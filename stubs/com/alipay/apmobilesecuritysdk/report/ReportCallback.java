/* Stand-in for the device-security SDK: receiver of the scan report that ReportThread runs. */
package com.alipay.apmobilesecuritysdk.report;

interface ReportCallback {
    void doTaskScanReport(String appName, String userId, String deviceToken);
}
