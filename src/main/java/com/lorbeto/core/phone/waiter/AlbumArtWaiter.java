/*
 * Answers an HTTP request for album art. The id query parameter selects an entry under the media
 * store's external album art URI. The decoded bitmap is scaled to 140x120, re-encoded as PNG in
 * memory and sent as a chunked image/png attachment named after the current time in milliseconds.
 * An empty id or an undecodable image gets a bundled empty PNG resource instead, and any other
 * exception is logged and answered with the plain body "1".
 */
package com.lorbeto.core.phone.waiter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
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

/**
 * <p/>
 * serves a 140x120 png thumbnail of the album art for the given id
 */
public class AlbumArtWaiter extends WaiterRequestHandler {

    public AlbumArtWaiter(Context context) {
        super(context);
    }

    /**
     * Appends the numeric id to the album art content URI and decodes the stream, and any open or
     * decode failure yields null. Long.parseLong runs outside the try, so a non-numeric id throws
     * NumberFormatException to the caller, which handle turns into the "1" reply.
     */
    public Bitmap loadAlbumArt(String album_id, ContentResolver cr) {
        Bitmap bm = null;
        Uri uri = Uri.parse("content://media/external/audio/albumart");
        uri = ContentUris.withAppendedId(uri, Long.parseLong(album_id));
        InputStream in = null;
        try {
            in = cr.openInputStream(uri);
            bm = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // ignored, null is returned
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return bm;
    }

    /**
     * Always opens the EMPTY_PNG_RES raw resource as the body, whatever stream is passed in, so
     * this serves as the placeholder reply.
     */
    public Response2 imageResponse(InputStream inputStream, String fileName) {
        inputStream = context.getResources().openRawResource(AppResources.EMPTY_PNG_RES);
        Response2 response = new Response2(HttpStatus.OK, "image/png", inputStream);
        response.addHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".png\"");
        response.setChunkedTransfer(true);
        System.gc();
        return response;
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {
        Response2 response;

        Map<String, String> params = request.getParms();
        String id = params.get("id");

        String fileName = System.currentTimeMillis() + "";

        try {
            if (TextUtils.isEmpty(id)) {
                return imageResponse(null, fileName);
            }
            Bitmap bitmap = loadAlbumArt(id, contentResolver);
            if (bitmap == null) {
                return imageResponse(null, fileName);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Separate x and y factors force the output to exactly 140x120 regardless of aspect
            // ratio; a 280x360 image gets factors 0.5 and 0.333.
            matrix.postScale((float) 140 / width, (float) 120 / height);
            Bitmap resizeBitmap = bitmap;
            try {
                // If scaling throws, resizeBitmap keeps the original bitmap, so the unscaled image
                // is sent.
                resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            } catch (Exception e) {
            }
            // PNG is lossless, so the encoder ignores the quality value 30.
            resizeBitmap.compress(Bitmap.CompressFormat.PNG, 30, output);
            ByteArrayInputStream bais = new ByteArrayInputStream(output.toByteArray());
            response = new Response2(HttpStatus.OK, "image/png", bais);
            response.addHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".png\"");
            response.setChunkedTransfer(true);
            System.gc();
            output.close();
        } catch (Exception e) {
            Logger.d("ex", "Failed to fetch media" + e);
            response = new Response2("1");
        }
        return response;
    }

}
