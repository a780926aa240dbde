/*
 * Parses a multipart HTTP POST with the Commons FileUpload streaming API and copies each file part
 * into the "cache" storage area, returning the saved paths. Plain form fields go into an ImageInfo
 * as they stream past, so a part without a file name can take its name from a path field sent
 * before it. The order of parts therefore matters. A part named base64file is Base64-decoded while
 * it is copied, even when it arrives as a plain form field.
 */
package com.lorbeto.core.phone.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.HttpMethod;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.phone.server.ImageInfo;
import com.lorbeto.core.phone.server.UploadRequestContext;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * Handles multipart upload requests and stores the uploaded files in the cache.
 */
public abstract class UploadRequestHandler{
	
	public final static String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	public String packageName = null;
	public ContentResolver contentResolver = null;
	public Context context = null;
	
	public UploadRequestHandler(Context context) {
		this.context = context;
		contentResolver = this.context.getContentResolver();
		packageName = this.context.getApplicationInfo().packageName;
	}
	
	/**
	 * Returns the saved paths of the uploaded files, or null if the request
	 * is not a POST or could not be read completely.
	 */
	public List<String> handleUpload(Map<String, String> params, HttpRequest request){
		List<String> fileInfos = null;
		try{
			// OPTIONS requests do no work, so like any other non-POST method they return null.
			if (request.getMethod() == HttpMethod.OPTIONS) {
			} else if (request.getMethod() == HttpMethod.POST) {
				FileUpload upload = new FileUpload();
				FileItemIterator iter = upload.getItemIterator(new UploadRequestContext(params, request));
	
				ImageInfo info = new ImageInfo();
				List<String> savedPaths = new ArrayList<String>();
				// Parts arrive in body order, and each part's stream is read fully before the
				// iterator advances.
				while (iter.hasNext()) {
					FileItemStream item = iter.next();
					Logger.info("base", "-----FileItemStream---------" + item.isFormField());
					if (item.isFormField() && !item.getFieldName().equals("base64file")) {
						readFormField(info, item);
					} else {
						// A part that fails or has no usable name adds a null entry to the list.
						savedPaths.add(saveUploadedFile(item, info));
					}
				
				}
				// The list is published only after every part is handled, so any exception during
				// parsing returns null.
				fileInfos = savedPaths;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return fileInfos;
	}
	
	private void readFormField(ImageInfo info, FileItemStream item) throws IOException {
		InputStream stream = item.openStream();
		info.setField(item.getFieldName(), Streams.asString(stream, "utf-8"));
	}

	private String saveUploadedFile(FileItemStream item, ImageInfo imageInfo) {
		InputStream stream = null;
		OutputStream output = null;
		String path = null;
		try {
			if(item.getFieldName().equals("base64file")) {
				stream = new Base64InputStream(item.openStream(), Base64.DEFAULT);
			} else {
				stream = item.openStream();
			}
			if (stream == null) {
				return path;
			}
			
			String fileName = item.getName();
			if (fileName == null) {
				// A base64file sent as a plain form field has no file name: the path field names it.
				fileName = imageInfo.getPath();
			}
			if (fileName != null) {
				fileName = baseName(fileName);
			}
			if (TextUtils.isEmpty(fileName)) {
				Logger.info("base", "isEmpty ,so continue!");
				return path;
			}

			// Every upload goes to the "cache" area under its bare file name.
			StorageEntry entry = StoragePaths.getInstance().openForWrite("cache",fileName);
			output = entry.getStream();
			byte[] buffer = new byte[4096];
			int readBytes = 0;
			while ((readBytes = stream.read(buffer)) != -1) {
				output.write(buffer, 0, readBytes);
			}
			path = entry.getPath();

			return path;
		} catch (Exception e) {
			// a failed upload yields no path
		} finally {
			// The output is closed before the input, and a failure while closing is only logged.
			try {
				if(output != null)
					output.close();
				if(stream != null)
					stream.close();
			} catch (IOException e) {
				Logger.error("base", "@closeStream close stream failure :"+e);
			}
		}
		// This is reached only after a caught exception, so it returns null.
		return path;
	}

	private static String baseName(String fileName) {
		// The directory part is stripped on either separator; for "a/b\c.jpg" the index is max(1,
		// 3) = 3, which gives "c.jpg", while a name with no separator keeps index -1 and stays
		// whole.
		int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		String name = fileName.substring(index + 1);
		// Names of "." or ".." become empty, so the caller rejects them.
		if (name.equals(".") || name.equals("..")) {
			return "";
		}
		return name;
	}
}
