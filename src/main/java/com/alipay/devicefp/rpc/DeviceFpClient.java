package com.alipay.devicefp.rpc;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.DefaultRpcClient;
import com.alipay.android.phone.mrpc.core.RpcClient;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.devicefp.sdk.core.util.ErrorLogger;
import com.alipay.devicefp.sdk.core.util.JsonLogUtil;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceFpClient implements DeviceFpApi {

	/**
	 * Shared by all calls. Each report clears it first, and reportDeviceData returns whatever it
	 * holds when polling stops. Volatile, so the polling thread sees the task thread's write.
	 */
	static volatile DeviceDataReportResult lastResult;
	private static DeviceFpClient instance = null;
	private RpcClient rpcClient = null;
	private BugTrackMessageService bugTrackService = null;
	DeviceDataReportService deviceDataService = null;
	private AppListCmdService appListService = null;
	
	private DeviceFpClient(Context context,
			String gwUrl) {
		// Any failure here is only logged. A service left null makes uploadLog return false.
		try {
			RpcParams params = new RpcParams();
			params.setGwUrl(gwUrl);
			rpcClient = new DefaultRpcClient(context);
			bugTrackService = rpcClient.getRpcProxy(
					BugTrackMessageService.class, params);
			deviceDataService = rpcClient
					.getRpcProxy(DeviceDataReportService.class, params);
			appListService = rpcClient.getRpcProxy(AppListCmdService.class,
					params);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Only the first call's context and gwUrl are used; later arguments are ignored.
	 */
	public static synchronized DeviceFpClient getInstance(Context context,
			String gwUrl) {
		if (instance == null) {
			instance = new DeviceFpClient(context, gwUrl);
		}
		return instance;
	}

	/**
	 * Synchronized: one report at a time, so a concurrent call cannot clear or take this one's result.
	 */
	@Override
	public final synchronized DeviceDataReportResult reportDeviceData(
			DeviceDataReportRequest request) {
		if (deviceDataService != null) {
			try {
				lastResult = null;
				new Thread(new DeviceDataReportTask(this, request)).start();
				// wait for the report task to store its result, at most 300 seconds
				int timeout = 300000;
				// Polls every 50 ms. Since the loop also runs at 0, that is up to 6001 sleeps
				// before it returns null.
				while (lastResult == null && timeout >= 0) {
					Thread.sleep(50);
					timeout -= 50;
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		return lastResult;
	}

	@Override
	public final boolean uploadLog(
			String content) {
		if (!JsonLogUtil.isEmpty(content)
				&& bugTrackService != null) {
			String result = null;
			try {
				result = bugTrackService.logCollect(JsonLogUtil.encode(content));
			} catch (Exception e) {
			}
			if( !JsonLogUtil.isEmpty(result)) {
				JSONObject resultObj;
				try {
					resultObj = new JSONObject(result);
					// A reply without a "success" key throws JSONException, is logged and gives
					// false.
					return (Boolean) resultObj.get("success");
				} catch (JSONException e) {
					ErrorLogger.log(e);
				}
			}
		}
		return false;
	}
	
}
