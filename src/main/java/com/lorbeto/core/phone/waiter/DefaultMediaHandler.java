package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.AppResources;

import java.io.InputStream;
import java.util.Map;

public class DefaultMediaHandler extends WaiterRequestHandler {

	public DefaultMediaHandler(Context ctx) {
		super(ctx);
	}

	public Response2 defaultImageResponse(InputStream inputStream, String prix) {
		inputStream = context.getResources().openRawResource(
				AppResources.DEFAULT_MEDIA);

		Response2 response = new Response2(HttpStatus.OK, "image/png",
				inputStream);
		response.addHeader("Content-Disposition", "attachment;filename=\""
				+ prix + ".png\"");
		response.setChunkedTransfer(true);
		System.gc();
		return response;
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Response2 response;
		String prix = "" + System.currentTimeMillis();

		try {
			response = defaultImageResponse(null, prix);
		} catch (Exception e) {
			Logger.debug("ex", "Failed to fetch media" + e);
			response = new Response2("1");
		}
		return response;
	}
}
