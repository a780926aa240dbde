package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.database.Cursor;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.AppResources;
import com.lorbeto.core.provider.ProfileContract;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public class IconHandler extends WaiterRequestHandler {

	public IconHandler(Context ctx) {
		super(ctx);
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Response2 response;
		String iconName = session.getParms().get("icon");
		String imei = AppPreferences.getDeviceId();
		Logger.debug("waiter", "---------Icon-----------imei--" + imei);
		Cursor cur = null;
		try {
			cur = contentResolver.query(ProfileContract.CONTENT_URI,
					new String[] { "_value" }, "_key=?", new String[] { imei }, null);
		} catch (Exception e) {
			Logger.error("waiter", "query exception " + e.getMessage());
		}
		Logger.debug("waiter", "cur is " + cur);
		if (cur == null || cur.getCount() == 0) {
			InputStream inputStream = context.getResources().openRawResource(
					AppResources.DEFAULT_ICON);

			response = new Response2(HttpStatus.OK,
					"application/OCTET-STREAM;charset=utf-8", inputStream);
			response.addHeader("Content-Disposition", "attachment;filename=\"" + iconName
					+ ".png\"");
			response.setChunkedTransfer(true);

			if (cur != null) {
				cur.close();
			}
			System.gc();
			Logger.debug("waiter", "-------default--Icon---END-----------");
		} else {
			if (cur.moveToFirst()) {
				byte[] data = cur.getBlob(0); // 0 is columnIndex;
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				response = new Response2(HttpStatus.OK,
						"application/OCTET-STREAM;charset=utf-8", bis);
				response.addHeader("Content-Disposition", "attachment;filename=\""
						+ iconName + ".png\"");
				response.setChunkedTransfer(true);
			} else {
				if (cur != null) {
					cur.close();
				}
				response = new Response2("1");
				return response;
			}
			if (cur != null) {
				cur.close();
			}
			System.gc();
			Logger.debug("waiter", "------brandx---Icon---END-----------");
		}
		return response;
	}
}
