/*
 * Serves small PNG thumbnails for videos in the device media store, keyed by the id request
 * parameter. handle asks MediaStore for the mini thumbnail, scales it to 140 by 120, and streams
 * it as a PNG attachment named after the current time. If the id is empty or no thumbnail exists,
 * the response is a bundled default image instead.
 */
package com.lorbeto.core.phone.waiter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.AppResources;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public class ThumbnailHandler2 extends WaiterRequestHandler {
	public ThumbnailHandler2(Context ctx) {
		super(ctx);
	}

	/**
	 * A non-numeric id becomes 0 rather than failing, so the lookup asks the media store for id 0.
	 * RGB_565 without dithering uses two bytes per pixel when the thumbnail is decoded.
	 */
	public Bitmap getVideoThumbnail(Context context, ContentResolver cr, String id) {
		int position;
		try {
			position = Integer.parseInt(id);
		} catch (Exception e) {
			position = 0;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		return MediaStore.Video.Thumbnails.getThumbnail(cr, position, MediaStore.Video.Thumbnails.MINI_KIND, opts);
	}

	// 返回默认图片
	public Response2 buildPngResponse(InputStream inputStream, String fileName) {
		// The inputStream argument is not read; the response always streams the default image
		// resource under the given name.
		InputStream defaultImage = context.getResources().openRawResource(AppResources.DEFAULT_IMAGE);

		Response2 response = new Response2(HttpStatus.OK, "image/png", defaultImage);
		response.addHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".png\"");
		response.setChunkedTransfer(true);
		System.gc();
		return response;
	}

	@Override
	public Response2 handle(Map<String, String> headers, HttpRequest request, String rootDir) {
		Response2 response = null;
		String id = request.getParms().get("id");
		// Milliseconds since the epoch serve as the download name, so two requests in the same
		// millisecond get the same file name.
		String fileName = System.currentTimeMillis() + "";

		try {
			if (TextUtils.isEmpty(id)) {
				return buildPngResponse(null, fileName);
			}

			Bitmap bitmap = getVideoThumbnail(context, contentResolver, id);

			if (null == bitmap) {
				return buildPngResponse(null, fileName);
			}

			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Each axis is scaled on its own, so aspect ratio is not kept: a 320 by 240 thumbnail
			// gets factors 0.4375 and 0.5 and ends as 140 by 120.
			int new_width = 140;
			int new_height = 120;
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) new_width) / width;
			float scaleHeight = ((float) new_height) / height;
			matrix.postScale(scaleWidth, scaleHeight);
			try {
				// If scaling throws, the catch leaves bitmap as the unscaled original, and that is
				// compressed instead.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			} catch (Exception e) {

			}
			// PNG is lossless, so the quality value 30 has no effect on the bytes written.
			bitmap.compress(Bitmap.CompressFormat.PNG, 30, data);

			ByteArrayInputStream bis = new ByteArrayInputStream(data.toByteArray());
			response = new Response2(HttpStatus.OK, "image/png", bis);
			response.addHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".png\"");
			response.setChunkedTransfer(true);
			System.gc();
			data.close();
		} catch (Exception e) {
			Logger.log("ex", "Failed to fetch media" + e);
			// Failures after the id check give a bare body of 1 rather than an image.
			response = new Response2("1");
		}

		return response;
	}
}
