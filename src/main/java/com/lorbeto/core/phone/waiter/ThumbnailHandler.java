package com.lorbeto.core.phone.waiter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.AppResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public class ThumbnailHandler extends WaiterRequestHandler {

	public ThumbnailHandler(Context ctx) {
		super(ctx);
	}

	public Bitmap loadThumbnail(Context ctx, ContentResolver cr, String id) {
		Bitmap bmp = null;
		int thumbId = 0;
		try {
			thumbId = Integer.parseInt(id);
		} catch (Exception e) {
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = false;
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, thumbId,
				MediaStore.Images.Thumbnails.MINI_KIND, option);

		return bmp;
	}

	public Response2 defaultImageResponse(InputStream inputStream, String prix) {
		inputStream = context.getResources().openRawResource(
				AppResources.DEFAULT_THUMBNAIL);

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
		String id = session.getParms().get("id");
		String prix = "" + System.currentTimeMillis();

		try {
			if (TextUtils.isEmpty(id)) {
				response = defaultImageResponse(null, prix);
				return response;
			}

			Bitmap bm = loadThumbnail(context, contentResolver, id);
			if (bm == null) {
				response = defaultImageResponse(null, prix);
				return response;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int width = bm.getWidth();
			int height = bm.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = (float) 140 / width;
			float scaleHeight = (float) 120 / height;
			matrix.postScale(scaleWidth, scaleHeight);
			try {
				bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			} catch (Exception e) {
			}
			bm.compress(Bitmap.CompressFormat.PNG, 30, baos);
			InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

			response = new Response2(HttpStatus.OK, "image/png", isBm);
			response.addHeader("Content-Disposition", "attachment;filename=\""
					+ prix + ".png\"");
			response.setChunkedTransfer(true);

			System.gc();
			baos.close();
		} catch (Exception e) {
			Logger.debug("ex", "Failed to fetch media" + e);
			response = new Response2("1");
		}
		return response;
	}
}
