/*
 * Runs one scan report off the caller's thread: the constructor captures an owner and three
 * strings, and run passes them unchanged to owner.doTaskScanReport.
 */
package com.alipay.apmobilesecuritysdk.report;

public final class ReportThread extends Thread 
{	
		final ReportCallback owner;

		final String appName;
		final String userId;
		final String deviceToken;
		
		ReportThread(ReportCallback owner, String appName, String userId, String deviceToken)
		{
			this.owner = owner;
			this.appName = appName;
			this.userId = userId;
			this.deviceToken = deviceToken;
		}
		
		@Override
		public final void run()
		{
			owner.doTaskScanReport(appName, userId, deviceToken);
		}
}
