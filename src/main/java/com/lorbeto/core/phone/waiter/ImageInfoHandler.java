package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ImageInfoHandler extends WaiterRequestHandler {
	public ImageInfoHandler(Context ctx) {
		super(ctx);
	}

	private static String imagePercent = "";
	private boolean active = true;

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Response2 response;
		Logger.debug("waiter", "------ImageInfo--------");
		String percent = session.getParms().get("percent");
		Logger.debug("waiter", "percent IS " + percent);
		if (!TextUtils.isEmpty(percent)) {
			imagePercent = percent;
			EventBus.getDefault().post(SlideImageEvent.imageInfo(percent));
			response = new Response2("1");
			return response;
		}

		// fetch current percent
		if (headers.get("http-client-ip").equals(NetworkUtils.getIpAddress(context))) {
			percent = imagePercent;
			if (!TextUtils.isEmpty(percent))
				response = new Response2(HttpStatus.OK,
						"application/json;charset=utf-8", percent);
			else
				response = new Response2("1");
		} else
			response = new Response2("1");
		return response;
	}
}
