package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class SlideImageHandler extends WaiterRequestHandler {
	public SlideImageHandler(Context ctx) {
		super(ctx);
	}

	private static volatile boolean imageReturned = false;

	private static final Object HANDLE_LOCK = new Object();

	public static void setImageReturned(boolean imageReturned) {
		SlideImageHandler.imageReturned = imageReturned;
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		synchronized (HANDLE_LOCK) {
			imageReturned = false;
			Response2 response;
			Logger.debug("Image", "---------Waiter.Image-------------");
			List<String> fileNameList = handleUpload(headers, session);
			if (fileNameList == null) {
				response = new Response2("-1");
				return response;
			}
			Logger.debug("Image", "-@fileShortName---fileName=" + fileNameList.get(0));

			EventBus.getDefault().postSticky(
					SlideImageEvent.newImage(fileNameList.get(0)));
			// block until the image has been handled elsewhere
			while (!imageReturned) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					response = new Response2("-1");
					return response;
				}
				Logger.debug("Image", "waiter image is waiting back! " + imageReturned);
			}

			imageReturned = false;
			Logger.debug("Image", "waiter image is back!");

			response = new Response2("1");
			return response;
		}
	}
}
