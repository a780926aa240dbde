/*
 * Answers every request with an empty 200 HTML response in UTF-8, whatever headers, method or root
 * directory are passed in.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;

import java.util.Map;

public class IndexPageHandler extends WaiterRequestHandler {
	private boolean htmlLoaded = false;

	public IndexPageHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public Response2 handle(Map<String, String> headers, HttpRequest request, String rootDir) {
		Response2 response = new Response2(HttpStatus.OK, "text/html;charset=utf-8", "");
		return response;
	}
}
