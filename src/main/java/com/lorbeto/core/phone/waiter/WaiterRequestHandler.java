/*
 * Abstract base for the waiter HTTP handlers; subclasses read the context and contentResolver
 * fields inherited through UploadRequestHandler.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.phone.upload.UploadRequestHandler;

import java.io.IOException;
import java.util.Map;

public abstract class WaiterRequestHandler extends UploadRequestHandler {

	public WaiterRequestHandler(Context ctx) {
		super(ctx);
	}

	/**
	 * Each implementation builds the full response from the request headers, the parsed request
	 * and a path string.
	 */
	public abstract Response2 handle(Map<String, String> headers, HttpRequest request, String uri)
			throws IOException;

}
