package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.apshare.ApShareGroup;
import com.lorbeto.core.apshare.ApShareInfo;
import com.lorbeto.core.apshare.ApShareItem;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.io.input.ProxyInputStream;

/**
 * Sends the file a peer downloads (fileurl), whole or the byte range its Range header asks for,
 * and counts the bytes sent toward the sender's task (taskid). Only a file that the phone shares
 * is sent.
 */
public class SharedFileHandler extends WaiterRequestHandler {

	/** Files offered with no transfer task of their own: the exchange's items. */
	private static final Set<String> offered = new CopyOnWriteArraySet<String>();

	public SharedFileHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public Response2 handle(Map<String, String> headers, HttpRequest request, String uri) throws IOException {
		Map<String, String> params = request.getParms();
		String path = params.get("fileurl");
		Logger.debug("waiter", "------downloadSharedFile------" + path);
		File file = TextUtils.isEmpty(path) ? null : new File(path);
		if (file == null || !file.isFile() || !isShared(context, file)) {
			return new Response2(HttpStatus.NOT_FOUND, "text/plain", "file not found");
		}
		long length = file.length();
		long[] range = parseRange(headers.get("range"), length);
		if (range != null && (range[0] >= length || range[0] > range[1])) {
			Response2 response = new Response2(HttpStatus.RANGE_NOT_SATISFIABLE, "text/plain", "");
			response.addHeader("Content-Range", "bytes */" + length);
			return response;
		}
		long start = range == null ? 0 : range[0];
		long end = range == null ? length - 1 : Math.min(range[1], length - 1);

		FileInputStream in = new FileInputStream(file);
		in.skip(start);
		String taskId = params.get("taskid");
		if (taskId != null) {
			ProgressManager.getInstance().startTask(taskId);
		}
		Response2 response = new Response2(range == null ? HttpStatus.OK : HttpStatus.PARTIAL_CONTENT,
				"application/octet-stream", new SentBytesStream(new BoundedInputStream(in, end - start + 1), taskId));
		response.addHeader("Content-Length", String.valueOf(end - start + 1));
		response.addHeader("Accept-Ranges", "bytes");
		if (range != null) {
			response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		response.addHeader("Content-Disposition", "attachment;filename=\""
				+ URLEncoder.encode(file.getName(), "utf-8") + "\"");
		return response;
	}

	public static void offer(String path) {
		offered.add(path);
	}

	/**
	 * Whether the phone shares the file: a transfer task's file or folder (with the files in it),
	 * an item of the hotspot page's list, an installed package's file, or an offered file. Paths
	 * are compared canonically, so ".." leads nowhere else.
	 */
	static boolean isShared(Context context, File file) {
		List<String> shared = new ArrayList<String>(offered);
		for (TransferFileInfo task : ProgressManager.getInstance().getAllTasks()) {
			shared.add(task.savePath);
		}
		List<ApShareGroup> groups = ApShareInfo.getInstance().getList();
		if (groups != null) {
			for (ApShareGroup group : groups) {
				if (group.getItems() != null) {
					for (ApShareItem item : group.getItems()) {
						shared.add(Uri.decode(item.getLabel()));
					}
				}
			}
		}
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.applicationInfo != null) {
				shared.add(info.applicationInfo.sourceDir);
			}
		}
		for (String sharedPath : shared) {
			if (!TextUtils.isEmpty(sharedPath) && FileStorage.isInsideDir(new File(sharedPath), file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads "bytes=first-last", "bytes=first-" or "bytes=-suffixLength" into {first, last}. A
	 * missing or unreadable header, or a list of ranges, gives null: the whole file is sent.
	 */
	static long[] parseRange(String header, long length) {
		if (header == null || !header.startsWith("bytes=") || header.indexOf(',') >= 0) {
			return null;
		}
		String spec = header.substring("bytes=".length()).trim();
		int minus = spec.indexOf('-');
		try {
			if (minus == 0) {
				long suffix = Long.parseLong(spec.substring(1));
				return new long[] {Math.max(0, length - suffix), length - 1};
			}
			long first = Long.parseLong(spec.substring(0, minus));
			String last = spec.substring(minus + 1);
			return new long[] {first, last.isEmpty() ? length - 1 : Long.parseLong(last)};
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Adds each read's bytes to the sender's task, if the request named one.
	 */
	private static final class SentBytesStream extends ProxyInputStream {
		private final String taskId;

		SentBytesStream(InputStream in, String taskId) {
			super(in);
			this.taskId = taskId;
		}

		@Override
		protected void afterRead(int n) {
			if (taskId != null && n > 0) {
				ProgressManager.getInstance().addProgress(taskId, n);
			}
		}
	}
}
