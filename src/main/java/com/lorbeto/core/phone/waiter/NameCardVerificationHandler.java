package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpMethod;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.importdata.ExchangeNoDataEvent;
import com.lorbeto.core.importdata.RequestDataTypeEvent;
import com.lorbeto.core.importdata.SyncMessage;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class NameCardVerificationHandler extends WaiterRequestHandler {

	public NameCardVerificationHandler(Context ctx) {
		super(ctx);
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Logger.debug("waiter", "--------Waiter.NameCardVerification-------");
		Response2 response;
		try {
			if (session.getMethod() == HttpMethod.POST) {
				Map<String, String> files = new HashMap<String, String>();
				session.parseBody(files);

				String jsondata = files.get("postData");
				Logger.debug("waiter", "--------code-------" + jsondata);
				if (TextUtils.isEmpty(jsondata)) {
					response = new Response2("-1");
					return response;
				}

				if(TextUtils.equals("no_contacts", jsondata)){
					EventBus.getDefault().post(new ExchangeNoDataEvent());
				}else{
					Gson gson = new Gson();
					SyncMessage sm = gson.fromJson(jsondata,
							SyncMessage.getGsonType());
					EventBus.getDefault().post(new RequestDataTypeEvent(sm));
				}
				
				response = new Response2("1");
			} else if (session.getMethod() == HttpMethod.OPTIONS) {
				response = new Response2(HttpStatus.OK, "text/plain",
						"options ok.");
				response.addHeader("Access-Control-Allow-Credentials", "true");
				response.addHeader("Access-Control-Allow-Headers",
						"X-Requested-With, X-Prototype-Version, Content-Type, Origin, Allow");
				response.addHeader("Access-Control-Allow-Methods", "OPTIONS, GET, POST");
				response.addHeader("Access-Control-Allow-Origin",
						headers.get("origin"));
				response.addHeader("Access-Control-Max-Age", "1728000");
			} else if (session.getMethod() == HttpMethod.GET) {
				response = new Response2(HttpStatus.OK, "application/json", "");
				response.addHeader("Access-Control-Allow-Origin",
						headers.get("origin"));
			} else {
				response = new Response2(HttpStatus.BAD_REQUEST, "text/plain",
						"unsupport request method " + session.getMethod().name());
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = new Response2(HttpStatus.INTERNAL_ERROR, "text/plain",
					"internal error");
		}

		return response;
	}
}
