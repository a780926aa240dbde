/*
 * Adapts an HttpRequest and its header map to the commons-fileupload RequestContext, so a
 * multipart parser can read the upload. Headers are looked up by lowercase name only.
 */
package com.lorbeto.core.phone.server;

import com.lorbeto.core.HttpRequest;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.fileupload.RequestContext;

public class UploadRequestContext implements RequestContext {
	HttpRequest request;
	Map<String, String> headers;

	public UploadRequestContext(Map<String, String> headers, HttpRequest request) {
		this.request = request;
		this.headers = headers;
	}

	@Override
	public String getCharacterEncoding() {
		return "UTF-8";
	}

	@Override
	public int getContentLength() {
		int length;
		try {
			// A missing or non-numeric header throws, and the catch turns that into -1, meaning
			// unknown length.
			length = Integer.valueOf(headers.get("content-length"));
		} catch (Exception e) {
			length = -1;
		}

		return length;
	}

	@Override
	public String getContentType() {
		return headers.get("content-type");
	}

	@Override
	public InputStream getInputStream() {
		// A chunked body is read through ChunkedInputStream; any other transfer encoding gets the
		// raw request stream.
		if ("chunked".equals(headers.get("transfer-encoding")))
			return new ChunkedInputStream(request.getInputStream());
		return request.getInputStream();
	}

}
