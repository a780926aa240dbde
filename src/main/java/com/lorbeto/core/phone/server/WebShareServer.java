/*
 * Serves this phone's sharing web app over HTTP. serve wraps the headers read-only and hands them
 * to route, which sends the bare root "/" to respondMain and every other uri to dispatch. dispatch
 * normalises the uri, refuses path-escape attempts, then picks a handler by prefix and builds it
 * fresh with the Context for that one request; /download and /web uris are served straight from
 * the app's assets. respondMain starts a new session on each root request, notifying the
 * SessionListener and setting an "id" cookie. The constructor installs a ten-thread
 * ExecutorDispatcher and calls createDirectUrl, which clears the session and sets state to
 * WAITING.
 */
package com.lorbeto.core.phone.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.WebServerBase;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.apshare.ApShareInfo;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.phone.waiter.AllAppInfoWaiter;
import com.lorbeto.core.phone.waiter.AlbumArtWaiter;
import com.lorbeto.core.phone.waiter.AppIconHandler;
import com.lorbeto.core.phone.waiter.CanSlideWaiter;
import com.lorbeto.core.phone.waiter.ClientIpWaiter;
import com.lorbeto.core.phone.waiter.DefaultMediaHandler;
import com.lorbeto.core.phone.waiter.DeviceInfoHandler;
import com.lorbeto.core.phone.waiter.DiskSpaceWaiter;
import com.lorbeto.core.phone.waiter.IconHandler;
import com.lorbeto.core.phone.waiter.ImageInfoHandler;
import com.lorbeto.core.phone.waiter.IndexPageHandler;
import com.lorbeto.core.phone.waiter.InvitationWaiter;
import com.lorbeto.core.phone.waiter.LegacyHandler;
import com.lorbeto.core.phone.waiter.MessengerHandler;
import com.lorbeto.core.phone.waiter.NameCardVerificationHandler;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.core.phone.waiter.SharedFileDownloader;
import com.lorbeto.core.phone.waiter.SharedFileHandler;
import com.lorbeto.core.phone.waiter.SharedInfoWaiter;
import com.lorbeto.core.phone.waiter.ShareRequestHandler;
import com.lorbeto.core.phone.waiter.SlideImageHandler;
import com.lorbeto.core.phone.waiter.SystemLanguageHandler;
import com.lorbeto.core.phone.waiter.ThumbnailHandler;
import com.lorbeto.core.phone.waiter.ThumbnailHandler2;
import com.lorbeto.core.phone.waiter.WifiIpWaiter;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

@SuppressLint("DefaultLocale")
public class WebShareServer extends WebServerBase {

	private static final String TAG = WebShareServer.class.getSimpleName();
	private final static Map<String, String> mimeTypes = NanoHTTPD.mimeTypes();
	/**
	 * The constructor always sets this to true, so serve skips its per-request debug logging.
	 */
	private final boolean quiet;
	/**
	 * Public and writable directly; setState also logs each change.
	 */
	public ServerState state = ServerState.INITIAL;

	/**
	 * Starts as a random UUID, but the constructor's createDirectUrl replaces it with "/", which
	 * is the only uri respondMain then accepts.
	 */
	private String path = UUID.randomUUID().toString();
	private String token = UUID.randomUUID().toString();
	private static String lastPath = "";
	/**
	 * Both fields are cleared by createDirectUrl and set anew on each root request in respondMain.
	 */
	private String clientIp = null;
	private String sessionId = null;
	private Context context;
	private int port;
	private SessionListener listener;

	public WebShareServer(Context context, String filePath, int port, SessionListener listener, String version) {
		super(null, port, version);
		this.context = context;
		this.port = port;
		this.quiet = true;
		this.listener = listener;
		// The listener is rejected here because respondMain calls it without a null check.
		if (listener == null) {
			throw new IllegalArgumentException("listner cann't be null");
		}
		initDispatcher();
		// Sets path to "/" and state to WAITING; the returned URL is not kept here.
		createDirectUrl();
	}

	/**
	 * Adds Accept-Ranges to every response built here, which includes each forbidden response.
	 */
	private Response2 newResponse(HttpStatus status, String mimeType, String msg) {
		Response2 ret = new Response2(status, mimeType, msg);
		ret.addHeader("Accept-Ranges", "bytes");
		return ret;
	}

	/**
	 * A null uri gets 400; only an exact "/" reaches respondMain, so the root never passes through
	 * dispatch's checks.
	 */
	private Response2 route(Map<String, String> headers, HttpRequest parms, String uri) throws IOException {
		if (uri == null) {
			return new Response2(HttpStatus.BAD_REQUEST, "text/plain", "bad request");
		}

		if ("/".equals(uri)) {
			return respondMain(headers, parms, uri);
		}
		return dispatch(headers, parms, uri);
	}

	/**
	 * Prefixes are tested in order with startsWith, so a longer prefix must come before any
	 * shorter prefix it begins with. For example, "/waiter/imageinfo" is tested before
	 * "/waiter/image", otherwise "/waiter/imageinfo?id=1" would go to SlideImageHandler;
	 * "/waiter/namecard" is tested before "/waiter/name" for the same reason.
	 */
	private Response2 dispatch(Map<String, String> headers, HttpRequest parms, String uri) throws IOException {
		Response2 r;
		if (!TextUtils.isEmpty(uri)) {

			// Surrounding whitespace is trimmed and separators are set to '/' before any prefix
			// test.
			uri = uri.trim().replace(File.separatorChar, '/');
			// Drops the query string, so "/web/app.html?x=1" is tested as "/web/app.html".
			if (uri.indexOf('?') >= 0) {
				uri = uri.substring(0, uri.indexOf('?'));
			}

			// Prohibit getting out of current directory
			if (uri.startsWith("src/main") || uri.endsWith("src/main") || uri.contains("../")) {
				// Besides "../", any uri that starts or ends with "src/main" gets 403 before any
				// handler runs.
				r = forbidden("Won't serve ../ for security reasons.");
			} else {

				if (uri.startsWith("/5")) {
					// Each handler is created per request with only the Context; no handler
					// instance is kept between requests.
					LegacyHandler legacyHandler = new LegacyHandler(context);
					r = legacyHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/andouMessenger")) {
					MessengerHandler messengerHandler = new MessengerHandler(context);
					r = messengerHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/appinfo")) {
					AllAppInfoWaiter appInfoWaiter = new AllAppInfoWaiter(context);
					r = appInfoWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/CanSlide")) {
					CanSlideWaiter canSlideWaiter = new CanSlideWaiter(context);
					r = canSlideWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/count")) {
					DiskSpaceWaiter diskSpaceWaiter = new DiskSpaceWaiter(context);
					r = diskSpaceWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/downloadAppIcon")) {
					AppIconHandler appIconHandler = new AppIconHandler(context);
					r = appIconHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/downloadSharedFile")) {
					SharedFileHandler sharedFileHandler = new SharedFileHandler(context);
					r = sharedFileHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/icon")) {
					IconHandler iconHandler = new IconHandler(context);
					r = iconHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/imageinfo")) {
					ImageInfoHandler imageInfoHandler = new ImageInfoHandler(context);
					r = imageInfoHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/image")) {
					SlideImageHandler slideImageHandler = new SlideImageHandler(context);
					r = slideImageHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/inviteFriendOnRes")) {
					InvitationWaiter invitationWaiter = new InvitationWaiter(context);
					r = invitationWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/lan")) {
					SystemLanguageHandler localeHandler = new SystemLanguageHandler(context);
					r = localeHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/namecard")) {
					NameCardVerificationHandler namecardHander = new NameCardVerificationHandler(context);
					r = namecardHander.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/name")) {
					DeviceInfoHandler infoHandler = new DeviceInfoHandler(context);
					r = infoHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/shareSomethingOnMessage")) {
					ShareRequestHandler sharedRequestHandler = new ShareRequestHandler(context);
					r = sharedRequestHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/stat")) {
					IndexPageHandler indexPageHandler = new IndexPageHandler(context);
					r = indexPageHandler.handle(headers, parms, uri);
				}  else if (uri.startsWith("/waiter/waitingClientIPOnAP")) {
					ClientIpWaiter clientIpWaiter = new ClientIpWaiter(context);
					r = clientIpWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/waitingAllIPOnWifi")) {
					WifiIpWaiter wifiIpWaiter = new WifiIpWaiter(context);
					r = wifiIpWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/apsharelist")) {
					SharedInfoWaiter sharedInfoWaiter = new SharedInfoWaiter(context);
					r = sharedInfoWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/downloadApSharedFile")) {
					SharedFileDownloader sharedFileDownloader = new SharedFileDownloader(context);
					r = sharedFileDownloader.handle(headers, parms, uri);

				} else if (uri.startsWith("/download") || uri.startsWith("/web")) {
					// Serves a bundled asset; a "download" parameter marks it as an attachment.
					int i = uri.indexOf("/");
					// The uri starts with '/', so i is 0 and only the leading slash is dropped:
					// "/web/app.js" becomes the asset path "web/app.js". "/downloadApSharedFile"
					// was matched earlier and never reaches this branch.
					uri = uri.substring(i + 1);
					boolean isDownload = true;
					String mimeTypeForFile = mimeTypeFor(uri);
					// Any value of "download", even an empty one, makes the file an attachment;
					// only a missing parameter keeps it inline.
					if(parms.getParms().get("download") == null) {
						isDownload = false;
					}
					String disposition = isDownload ? "attachment" : "inline";
					Logger.info(TAG, "uri=" + uri + "-------mimeTypeForFile=" + mimeTypeForFile);
					
					// A missing asset makes open throw IOException, which leaves dispatch and
					// route and ends in serve's generic "error" response.
					r = new Response2(HttpStatus.OK, mimeTypeForFile, context.getAssets().open(uri));
					r.addHeader("Content-Encoding", "UTF-8");
					r.addHeader("Accept-Ranges", "bytes");
					r.addHeader("Access-Control-Allow-Origin", "*");
					// The filename is the asset path, e.g. "inline;filename=web/app.js".
					r.addHeader("Content-Disposition", disposition + ";filename=" + uri);

				} else if (uri.startsWith("/images/fetch")) {
					ThumbnailHandler thumbnailHandler = new ThumbnailHandler(context);
					r = thumbnailHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/video/fetch")) {
					ThumbnailHandler2 thumbnailHandler2 = new ThumbnailHandler2(context);
					r = thumbnailHandler2.handle(headers, parms, uri);
				} else if (uri.startsWith("/audio/fetch")) {
					AlbumArtWaiter albumArtWaiter = new AlbumArtWaiter(context);
					r = albumArtWaiter.handle(headers, parms, uri);
				} else if (uri.startsWith("/other/fetch")) {
					DefaultMediaHandler defaultMediaHandler = new DefaultMediaHandler(context);
					r = defaultMediaHandler.handle(headers, parms, uri);
				} else if (uri.startsWith("/waiter/cloneProgress")) {
					r = ProgressStreamer.openProgressStream(context, headers, parms, uri);
				} else {
					// A uri that matches no prefix gets 400.
					r = new Response2(HttpStatus.BAD_REQUEST, "text/plain", "bad request");
				}
			}
		} else {
			// An empty uri gets 403.
			r = forbidden("Access is Forbidden");
		}
		return r;
	}

	private String buildUrl(String path) {
		return "http://" + NetworkUtils.getIpAddress(context) + ((port == 80) ? "" : ":" + port) + path;
	}

	@SuppressLint("DefaultLocale")
	private String mimeTypeFor(String uri) {
		// Uses the text after the last dot, lowercased with Locale.ROOT: "web/Logo.PNG" looks up
		// "png". With no dot, or a dot only in a folder name such as "a.b/file", the lookup finds
		// nothing and the type falls back to application/octet-stream.
		int dot = uri.lastIndexOf('.');

		String mimeType = null;
		if (dot >= 0) {
			mimeType = mimeTypes.get(uri.substring(dot + 1).toLowerCase(Locale.ROOT));
		}
		if (mimeType == null) {
			mimeType = "application/octet-stream";
		}
		return mimeType;
	}

	@Override
	public Response2 serve(HttpRequest session) {
		Map<String, String> headers = session.getHeaders();
		Map<String, String> parms = session.getParms();
		String uri = session.getUri();
		if (!this.quiet) {
			Logger.debug(TAG, session.getMethod() + " '" + uri + "' ");
			for (String key : headers.keySet()) {
				Logger.debug(TAG, "  HDR: '" + key + "' = '" + headers.get(key) + "'");
			}
			for (String key : parms.keySet()) {
				Logger.debug(TAG, "  PRM: '" + key + "' = '" + parms.get(key) + "'");
			}
		}
		try {
			// Handlers get read-only headers, and the session itself serves as their parameter
			// source.
			return route(Collections.unmodifiableMap(headers), session, uri);
		} catch (Exception e) {
			// Any exception from routing is printed and answered with a plain "error" response, so
			// serve itself never throws.
			e.printStackTrace();
		}
		return new Response2("error");
	}

	/**
	 * The request for the first time. Or it has not have a session yet.
	 */
	Response2 respondMain(Map<String, String> header, HttpRequest parms, String uri) {
		Log.d(TAG, "-----------------respondMain-----------------------");
		Response2 ret = null;
                    
		// Since route only calls this for "/" and path is "/" after createDirectUrl, this matches
		// unless path has been changed. Each root visit creates a new session id, records the
		// client-ip header, hands the listener an empty map and sets the id cookie.
		if (path.equals(uri)) {
			clientIp = header.get("http-client-ip");
			sessionId = UUID.randomUUID().toString();
			Map<String, String> map = new HashMap<String, String>();
			listener.onSessionReset(map);
			parms.getCookies().set("id", sessionId, 1);

			try {

				String indexPage = null;
				// share.html is chosen whenever the share list is non-null, even if it is empty.
				if(ApShareInfo.getInstance().getList() != null) {
					indexPage = "download/share.html";
				} else {
					indexPage = "download/index.html";
				}
				ret = new Response2(HttpStatus.OK, "text/html;charset=utf-8;boundary=" + "xxxyyyzzzweline", context.getResources().getAssets().open(indexPage));
				ret.setChunkedTransfer(true);
				// These no-cache directives make browsers fetch "/" again on each visit rather
				// than reuse a cached page.
				ret.addHeader("Cache-control", " no-cache, no-store, max-age=0, must-revalidate");
			} catch (Exception e) {
				e.printStackTrace();
				// A page that fails to open gives 500 rather than passing the exception up to
				// serve.
				return new Response2(HttpStatus.INTERNAL_ERROR, "text/plain", "open stream failed");
			}
		} else {
			// A uri other than the current path gets 403.
			ret = forbidden("Access is Forbidden");
		}
		return ret;
	}
	
	public void setState(ServerState state) {
		this.state = state;
		Logger.debug(TAG, "state:" + state);
	}

	protected Response2 forbidden(String s) {
		// The message is prefixed with "FORBIDDEN: ", e.g. "FORBIDDEN: Access is Forbidden".
		return newResponse(HttpStatus.FORBIDDEN, "text/plain", "FORBIDDEN: " + s);
	}

	/**
	 * Resets the entry point: path becomes "/", the client ip and session id are cleared, state
	 * becomes WAITING, and the full URL for "/" is returned. It can be called again later to
	 * reset.
	 */
	public String createDirectUrl() {
		Log.d(TAG, "------------------createNewDirectUrl---------------------------------");
		path = "/";
		clientIp = null;
		sessionId = null;
		setState(ServerState.WAITING);
		return buildUrl(path);
	}

	public void initDispatcher() {
		// Replaces the base server's executor with a ten-thread ExecutorDispatcher bound to this
		// server.
		this.setExecutor(new ExecutorDispatcher(this));
	}
}
