package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorbeto.core.AppResources;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.apshare.ApShareInfo;
import com.lorbeto.core.storage2.app.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class AppIconHandler extends WaiterRequestHandler {

	public AppIconHandler(Context ctx) {
		super(ctx);
	}

	private Bitmap loadAppIcon(String pkgName) {
		Bitmap ret = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			Drawable dr = packageManager
					.getPackageInfo(pkgName, 0).applicationInfo
					.loadIcon(packageManager);

			if (dr == null) {
				ret = null;
			} else {
				ret = AppUtils.toBitmap(dr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	private void closeQuietly(OutputStream output) {
		try {
			if (output != null)
				output.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public Response2 defaultIconResponse(InputStream inputStream) {
		inputStream = context.getResources().openRawResource(
				AppResources.DEFAULT_APP_ICON);

		Response2 response = new Response2(HttpStatus.OK, "image/png",
				inputStream);
		response.addHeader("Content-Disposition",
				"attachment;filename=\"defaultApp.png\"");
		response.setChunkedTransfer(true);
		System.gc();
		return response;
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Response2 response;
		String pkgName = session.getParms().get("ic");
		Logger.debug("waiter", "---------DownloadAppIcon-----------pkgname--"
				+ pkgName);

		if (TextUtils.isEmpty(pkgName)) {
			if (TextUtils.isEmpty(ApShareInfo.getInstance().getSharedInfo())) {
				response = new Response2("-1");
				return response;
			} else {
				response = defaultIconResponse(null);
				return response;
			}
		}
		Bitmap appIcon = loadAppIcon(pkgName);

		if (appIcon == null) {
			if (TextUtils.isEmpty(ApShareInfo.getInstance().getSharedInfo())) {
				response = new Response2("-1");
				return response;
			} else {
				response = defaultIconResponse(null);
				return response;
			}
		}
		InputStream inputStream = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		appIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] output = baos.toByteArray();
		inputStream = new ByteArrayInputStream(output);

		response = new Response2(HttpStatus.OK,
				"application/OCTET-STREAM;charset=utf-8", inputStream);
		response.addHeader("Content-Disposition", "attachment;filename=\""
				+ pkgName + ".png\"");
		response.setChunkedTransfer(true);
		closeQuietly(baos);
		return response;

	}
}
