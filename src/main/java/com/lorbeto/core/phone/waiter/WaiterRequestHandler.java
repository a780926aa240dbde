package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.phone.upload.UploadRequestHandler;

public abstract class WaiterRequestHandler extends UploadRequestHandler {

	public WaiterRequestHandler(Context ctx) {
		super(ctx);
	}

}
