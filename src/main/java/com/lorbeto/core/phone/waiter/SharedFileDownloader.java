package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpMethod;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SharedFileDownloader extends WaiterRequestHandler {

	public SharedFileDownloader(Context ctx) {
		super(ctx);
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest request, String operType) throws FileNotFoundException,
			UnsupportedEncodingException {
		Logger.debug("waiter",
				"------DownloadApSharedFiles---------"
						+ System.currentTimeMillis());
		String filePathName = request.getParms().get("fileurl");
		if (filePathName == null) {
			try {
				// a POST body may carry the file path; parse it into the parameters
				if (request.getMethod() == HttpMethod.POST) {
					Map<String, String> files = new HashMap<String, String>();
					request.parseBody(files);
				}
			} catch (Exception e) {
			}
			filePathName = request.getParms().get("fileurl");
		}
		Logger.debug("waiter", "filePathName=" + filePathName);

		File file = new File(filePathName);
		Response2 response = null;
		if (!file.exists() || file.length() <= 0 || !SharedFileHandler.isShared(context, file)) {
			Logger.debug("waiter", "NO_FILEORDIR_EXISTS, file length is 0 or file not shared");
			response = new Response2(HttpStatus.OK, "application/json;charset=utf-8",
					"-1");
			return response;
		}
		InputStream myInput;
		myInput = new FileInputStream(file);
		response = new Response2(HttpStatus.OK,
				"application/OCTET-STREAM;charset=utf-8", myInput);
		response.addHeader("Content-Disposition", "attachment;filename=\""
						+ URLEncoder.encode(file.getName(), "utf-8") + "\"");
		response.addHeader("Content-Length",
				String.valueOf(file.length()));

		return response;
	}
}
