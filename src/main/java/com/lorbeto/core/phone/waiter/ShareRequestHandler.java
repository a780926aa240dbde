/*
 * Receives transfer announcements over HTTP and routes them into the app. A POST carries a JSON
 * array in its postData form field. handle extracts that field and passes it to handleFileInfo,
 * which looks at the first element to choose a path. A phone-exchange list goes to
 * ExchangeProgressManager, a magic entry posts a MagicYouEvent, and anything else becomes
 * ProgressManager tasks. OPTIONS and GET get cross-origin headers, and other methods get a 400.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpMethod;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.importdata.ExchangeProgressManager;
import com.lorbeto.core.importdata.ExchangeStartEvent;
import com.lorbeto.core.phone.event.MagicYouEvent;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequestHandler extends WaiterRequestHandler {


	public ShareRequestHandler(Context ctx) {
		super(ctx);
	}
	
	/**
	 * An empty array does nothing. If the string is not a JSON array, or the first element lacks
	 * category (or spirit_name for magic), the JSONException is rethrown unchecked, and the catch
	 * in handle turns it into a 500 response.
	 */
	private void handleFileInfo(String string) {
		try {

			JSONArray array = new JSONArray(string);
			if (array.length() > 0) {
				JSONObject object = array.getJSONObject(0);

				// Only the first element decides the path, so a mixed array is handled entirely by
				// whichever kind comes first.
				if (object.has("change_phone")) {
					ExchangeProgressManager.getInstance().loadItemsJson(string);
					EventBus.getDefault().post(new ExchangeStartEvent());

				} else {
					String categoty = object.getString("category");
					if (!TextUtils.isEmpty(categoty) && categoty.equals("magic")) {
						String spirit_name = object.getString("spirit_name");
						EventBus.getDefault().post(new MagicYouEvent(spirit_name));
					} else {
						Logger.log("waiter", "receive file info :" + string);
						Gson gson = new Gson();
						List<ShareMessage> messages;
						// Gson converts the whole array, not just the first element, so every
						// entry becomes a task in one addTasks call.
						messages = gson.fromJson(string, ShareMessage.getListType());
						List<TransferFileInfo> info = ShareMessage.toFileInfomation(messages, context);
						ProgressManager.getInstance().addTasks(info.toArray(new TransferFileInfo[] {}));
					}
				}
			}

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Response2 handle(Map<String, String> headers, HttpRequest request, String rootDir) {

		Response2 response = null;

		try {
			if (request.getMethod() == HttpMethod.POST) {
				HashMap<String, String> files = new HashMap<String, String>();
				request.parseBody(files);
				// The form field named postData holds the JSON text; the other parsed body entries
				// are ignored.
				String info = files.get("postData"); // 得到传输的文件信息字符串
				
				if (TextUtils.isEmpty(info)) {
					// A missing or empty field is answered with body -1, and a handled one with 1.
					response = new Response2("-1");
				} else {
					Logger.log("waiter", "information is " + info);
					handleFileInfo(info);
					response = new Response2("1");
				}
			} else if (request.getMethod() == HttpMethod.OPTIONS) {
				response = new Response2(HttpStatus.OK, "text/plain", "options ok.");
				response.addHeader("Access-Control-Allow-Credentials", "true");
				response.addHeader("Access-Control-Allow-Headers",
						"X-Requested-With, X-Prototype-Version, Content-Type, Origin, Allow");
				response.addHeader("Access-Control-Allow-Methods", "OPTIONS, GET, POST");
				// The request's own origin header is echoed back; headers.get returns null when
				// the request sent none.
				response.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
				// 1728000 seconds is 20 days of preflight caching.
				response.addHeader("Access-Control-Max-Age", "1728000");
			} else if (request.getMethod() == HttpMethod.GET) {
				response = new Response2(HttpStatus.OK, "application/json", "");
				response.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
			} else {
				response = new Response2(HttpStatus.BAD_REQUEST, "text/plain", "unsupport request method "
						+ request.getMethod().name());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including the unchecked one from handleFileInfo, ends here as a
			// plain-text 500.
			response = new Response2(HttpStatus.INTERNAL_ERROR, "text/plain", "internal error");
		}

		return response;
	}

}
