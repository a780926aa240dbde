package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.locale.LocaleUtils;

import java.util.Map;

public class SystemLanguageHandler extends WaiterRequestHandler {

	public SystemLanguageHandler(Context ctx) {
		super(ctx);
	}

	public Response2 handle(Map<String, String> headers,
			HttpRequest session, String operType) {
		Logger.debug("waiter",
				"------GetSystemLanguage---------" + System.currentTimeMillis());
		Response2 response;
		String language = "en";
		if (LocaleUtils.isChineseChina()) {
			language = "zh-cn";
		} else if (LocaleUtils.isItalian()) {
			language = "it";
		} else if (LocaleUtils.isPersian()) {
			language = "fa";
		} else if (LocaleUtils.isFrench()) {
			language = "fr";
		} else if (LocaleUtils.isArabic()) {
			language = "ar";
		} else if (LocaleUtils.isSpanish()) {
			language = "es";
		}
		response = new Response2(HttpStatus.OK, "text/html;charset=utf-8",
				language);
		return response;
	}
}
