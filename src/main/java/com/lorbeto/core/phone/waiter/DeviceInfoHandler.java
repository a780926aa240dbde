package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;

import java.util.Map;

public class DeviceInfoHandler extends WaiterRequestHandler {

	public DeviceInfoHandler(Context ctx) {
		super(ctx);
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Response2 response;

		Logger.info("waiter", "Name.ip=" + NetworkUtils.getIpAddress(context));

		String imei = AppPreferences.getDeviceId();
		String deviceName = AppPreferences.getNickname().replaceAll(",", "");
		response = new Response2(HttpStatus.OK, "text/html;charset=utf-8",
				deviceName + "," + imei);

		return response;
	}
}
