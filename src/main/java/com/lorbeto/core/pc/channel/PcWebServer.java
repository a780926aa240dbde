/*
 * Runs the phone-side HTTP server that a desktop browser talks to. It gates every request on a
 * connection state and then routes it to bundled web pages, device files, thumbnails, zips,
 * uploads or a two-way message channel. serve hands each request to routeRequest, which switches
 * on state: INITIAL and VERIFYING expose only web pages and the verification call, WAITING accepts
 * only the one-time connect URL, and DIRECT or OFFLINEMODE reach dispatchRequest. State advances
 * either through createDirectUrl then handleDirectConnect, or through handleInitialRequest then
 * awaitVerification. Both paths record authorizedIp, which dispatchRequest compares with the
 * client IP header on every later request. Upload progress goes to ProgressManager and connection
 * events are posted on the event bus.
 */
package com.lorbeto.core.pc.channel;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import com.alibaba.fastjson.JSON;
import com.lorbeto.core.AppConstants;
import com.lorbeto.core.HttpMethod;
import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response;
import com.lorbeto.core.WebServerBase;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.LocaleUtil;
import com.lorbeto.core.storage2.photo.PhotoUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * Per-connection data lives in plain fields (state, authorizedIp, connectToken, channelId,
 * verifyQueue) with no locking. A request thread blocked in awaitVerification is released only
 * when another thread calls notifyVerification.
 */
@SuppressLint("DefaultLocale")
public class PcWebServer extends WebServerBase {
    final static String LOG_TAG = PcWebServer.class.getSimpleName();
    // Direct Access
    private String connectToken = UUID.randomUUID().toString();

    /**
     * Client IP, taken from the http-client-ip header, that was accepted by the direct connect GET
     * or by a successful verification. createDirectUrl resets it to null, and dispatchRequest
     * rejects any request whose header differs from it.
     */
    private String authorizedIp = null;
    /**
     * Random id put into the id cookie when a direct connection succeeds; createDirectUrl clears
     * it.
     */
    private String directId = null;
    /**
     * Replaced by a new queue in each awaitVerification call. notifyVerification puts the user's
     * decision into it and does nothing while it is still null.
     */
    LinkedBlockingQueue<Boolean> verifyQueue = null;

    /**
     * Static, so setLangCode on any instance changes the value seen by every instance.
     */
    static String langCode = "";

    /**
     * Public and written without synchronization. routeRequest reads it on every request to pick a
     * handler, and assignments made outside setState skip the state log line.
     */
    public ChannelState state = ChannelState.INITIAL;

    /**
     * Receives an empty map through onParams once a direct connection completes; the constructor
     * rejects null.
     */
    private ParamsCallback listener;
    /**
     * Common mime type for dynamic content: plain text.
     */
    private static final String MIME_PLAINTEXT = "text/plain";

    /**
     * Hashtable mapping (String)FILENAME_EXTENSION -> (String)MIME_TYPE
     */
    @SuppressWarnings({"serial"})
    private static final Map<String, String> MIME_TYPES = new MimeTypes();
    /**
     * Can be replaced through setHost; buildUrl and the public URL getters all read it, so URLs
     * built earlier keep the old host.
     */
    private String host;
    private int port;
    /**
     * Set to true in the constructor, which keeps serve from logging each request's headers and
     * parameters.
     */
    private final boolean quiet;

    /**
     * Token that the /channel endpoint requires in its id parameter. Each createChannelUrl call
     * replaces it, so every channel URL handed out earlier stops matching.
     */
    private String channelId = UUID.randomUUID().toString();

    /**
     * A null host is passed to the base class, and host is kept here only for building URLs. The
     * executor is installed only after the listener null check passes.
     */
    public PcWebServer(String host, int port, ParamsCallback listener, String rootDir) {
        super(null, port, rootDir);
        this.host = host;
        this.port = port;
        this.quiet = true;
        this.listener = listener;
        if (listener == null) {
            throw new IllegalArgumentException("listner cann't be null");
        }
        installHandlers();
    }

    //////////////////////////////////////////////////////
    //构造基本url
    private String buildUrl(String param) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(host)
                .append(port == 80 ? "" : ":" + port)
                .append(param);
        return sb.toString();
    }

    // ------------------------------------------------------------------------------- //
    private Response serveWebResource(HttpRequest session, String uri) {
        // The download parameter only needs to be present, with any value, for serveWebFile to
        // mark the response as an attachment. The wildcard CORS header lets any origin read these
        // assets.
        Response r = serveWebFile(uri, getMimeType(uri), session.getParms().get("download") != null);
        if (r == null) {
            r = notFound();
        }
        r.addHeader("Access-Control-Allow-Origin", "*");
        return r;
    }

    /**
     * Responses from this helper and newTextResponse advertise byte-range support; fileResponse is
     * the path that actually honours Range headers.
     */
    private Response newStreamResponse(HttpStatus status, String mimeType, InputStream message) {
        Response response = new Response(status, mimeType, message);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    private Response newTextResponse(HttpStatus status, String mimeType, String message) {
        Response response = new Response(status, mimeType, message);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /**
     * Serves the /webclient endpoint: logout tears the session down, and any other action returns
     * the channel URL and related fields as JSON.
     */
    private Response handleWebClient(Map<String, String> headers, HttpRequest request) {
        Response res;
        String action = request.getParms().get("action");
        String userAgent = headers.get("user-agent");
        // This static key is shared by the whole program, and saveUploadedFile copies it into each
        // upload task, so it must be set before this browser's uploads begin. It hashes
        // authorizedIp concatenated with the user-agent header.
        TransferFileInfo.DEFAULT_KEY =
                "PC" + FileUtils2.md5(authorizedIp + userAgent);
        // Logout returns to INITIAL, so the next request must start over from the index and verify
        // pages, and listeners are told the browser disconnected.
        if ("logout".equals(action)) {
            setState(ChannelState.INITIAL);
            res = new Response(HttpStatus.REDIRECT, MIME_PLAINTEXT, "");
            res.addHeader("Location", "/web/logout.html");
            EventBus.getDefault().post(PCBaseEvent.sendEvent("browserDisconnected"));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Creating the channel URL replaces channelId, so a channel poll still using the
            // previous id gets a forbidden response from then on.
            params.put("channelurl", createChannelUrl());
            params.put("inviteurl", "http://web.filehub.example/authserv/bindme.php?hashcode=null");
            params.put("qrcodeurl", "data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
            // The client IP header travels with the event; a missing header is passed as null.
            EventBus.getDefault().post(PCBaseEvent.sendEvent("OfflineInit", headers.get("http-client-ip")));
            res = newJsonResponse(headers, params);
        }
        return res;
    }

    /**
     * The language script is answered before the state switch, so pages can load it in every
     * state.
     */
    private Response routeRequest(Map<String, String> headers, HttpRequest session, String uri) {
        Response r;
        String query = session.getQueryParameterString();
        String fullUrl = TextUtils.isEmpty(query) ? uri : uri + "?" + query;
        Logger.debug(LOG_TAG, String.format("url:%s, state:%s", fullUrl, describeState()));
        if (uri.startsWith("/web/langcode.js")) {
            r = langCodeResponse(headers);
        } else {
            // Any state not listed here falls through to a 403 response that names the current
            // state.
            switch (state) {
                case INITIAL:
                    r = handleInitialRequest(session, uri);
                    break;
                case WAITING:
                    r = handleDirectConnect(headers, session, uri);
                    break;
                case VERIFYING:
                    r = handleVerifying(headers, session, uri);
                    break;
                case DIRECT:
                case OFFLINEMODE:
                    r = dispatchRequest(headers, session, uri);
                    break;
                default:
                    r = forbidden("Access is Forbidden");
                    break;
            }
        }
        return r;
    }

    /**
     * The map is serialised as a flat JSON object of string pairs, and the request's origin header
     * is echoed back as the allowed origin.
     */
    private Response newJsonResponse(Map<String, String> headers, Map<String, String> params) {
        Response r = new Response(HttpStatus.OK, "application/json;charset=utf-8", JSON.toJSONString(params));
        r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
        return r;
    }

    /**
     * Reads the whole field value into memory as UTF-8 and stores it on meta under the field name.
     * A repeated field name is passed to setField again.
     */
    private void readFormField(FileMeta meta, FileItemStream item) throws IOException {
        InputStream in = item.openStream();
        String value = Streams.asString(in, "utf-8");
        meta.setField(item.getFieldName(), value);
    }

    /**
     * Streams one multipart file part to the location resolved from meta's path, so the path and
     * size fields must come before the file part in the body. The task is registered with
     * ProgressManager, then bytes are written and hashed in 4096-byte chunks. On any failure the
     * partial file is deleted, the task is aborted, and an IllegalStateException goes back to
     * handleUpload.
     */
    private void saveUploadedFile(FileItemStream item, FileMeta meta) {
        OutputStream fos = null;
        InputStream stream = null;
        File saveFile = null;
        TransferFileInfo info = new TransferFileInfo();
        info.taskId = TransferFileInfo.randomId();
        try {
            // A part named base64file carries Base64 text, so it is decoded while it is read. The
            // saved bytes and the MD5 are both computed on the decoded data.
            if (item.getFieldName().equals("base64file")) {
                stream = new Base64InputStream(item.openStream(), Base64.DEFAULT);
            } else {
                stream = item.openStream();
            }
            if (stream == null) {
                return;
            }
            long time = System.currentTimeMillis();
            byte[] buff = new byte[4096];
            int bytesRead;
            String fullName = FileUtils2.getFileName(meta.getPath());
            // The resolved entry supplies both the target path and the output stream. If the
            // stream is null, bytes are still counted and hashed but nothing is written.
            StorageEntry file = SavePathResolver.getInstance().resolveFile(meta.getPath());
            saveFile = new File(file.getPath());
            fos = file.getStream();
            String category = TransferFileInfo.toCategory(fullName);
            Long fileSize = 0L;
            String strSize = meta.getSize();
            // A size that is not all digits, such as "12.5" or "-1", leaves the total at 0.
            if (strSize != null && TextUtils.isDigitsOnly(strSize)) {
                fileSize = Long.valueOf(strSize);
            }
            info.startTime = 0;
            info.deviceName = DateUtils.formatDate(time, DateUtils.DATE_PATTERN);
            info.category = category;
            info.filePath = meta.getPath();
            info.savePath = saveFile.getPath();
            info.direction = 0;
            info.totalSize = fileSize;
            info.displayName = fullName;
            info.fileName = SettingsManager.getInstance().getString(AppConstants.NAME_KEY);
            info.sourceName = "";
            info.iconPath = TransferFileInfo.DEFAULT_KEY;
            info.selected = false;
            info.finishTime = time;
            info.fileType = 0;
            info.version = "";
            info.progress = 0;
            info.retryCount = 0;
            info.senderAddress = SettingsManager.getInstance().getPackageName();
            info.remoteAddress = "PC";
            info.receiverAddress = "PC";
            info.tempPath = "PC";
            // The task is added and its total size and save path are set before startTask, so
            // progress listeners see full details when the transfer starts.
            ProgressManager.getInstance().addTasks(info);
            ProgressManager.getInstance().setTotalSize(info.taskId, fileSize);
            ProgressManager.getInstance().setSavePath(info.taskId, saveFile.getAbsolutePath());
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            ProgressManager.getInstance().startTask(info.taskId);
            // Each chunk is written, hashed and reported in that order, so reported progress never
            // runs ahead of the bytes already handed to the output stream.
            while ((bytesRead = stream.read(buff)) != -1) {
                if (fos != null) {
                    fos.write(buff, 0, bytesRead); // 写入文件夹下
                }
                digest.update(buff, 0, bytesRead);
                ProgressManager.getInstance().addProgress(info.taskId, bytesRead);
            }
            if (digest != null) {
                // Signum 1 reads the 16 digest bytes as unsigned, and %032x pads with leading
                // zeros. A digest whose first byte is 0x0a therefore prints as 0a..., giving 32
                // hex digits in every case.
                BigInteger bi = new BigInteger(1, digest.digest());
                ProgressManager.getInstance().setNote(info.taskId, String.format("%032x", bi));
            }
            // The media rescan and the app handling run only after the whole part has been copied.
            SettingsManager.getInstance().rescanMedia(saveFile);
            if (category.equalsIgnoreCase("app")) {
                // For the app category, the package name read from the saved file becomes the task
                // version and is recorded together with the install.
                info.version = SettingsManager.getInstance().getApkPackageName(saveFile.getAbsolutePath());
                // 存入安装历史记录
                FileUtils2.getInstance()
                        .installApp(saveFile.getAbsolutePath(), info.version, null, true);
            }
        } catch (Exception e) {
            // saveFile is set before the output stream is opened, so a failure at any later step
            // removes the partial file.
            if (saveFile != null) {
                FileUtils3.delete(saveFile, true);
            }
            // The abort code is chosen from the exception text: a message containing the ENOSPC
            // text gives -201, and any other failure gives 3.
            if (e.toString().contains("ENOSPC (No space left on device)")) {
                ProgressManager.getInstance().abortTask(info.taskId, -201);
            } else if (e.toString().contains("open failed: E")) {
                ProgressManager.getInstance().abortTask(info.taskId, 3);
            } else {
                ProgressManager.getInstance().abortTask(info.taskId, 3);
            }
            e.printStackTrace();
            // Rethrowing stops handleUpload from reading further parts and makes it answer 500.
            throw new IllegalStateException(e);
        } finally {
            // Both streams are closed even after a failure; a close error is only logged and does
            // not replace the exception being thrown.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e2) {
                Logger.error(LOG_TAG, "@closeStream close stream failure :" + e2);
            }
        }
    }

    /**
     * Compares the http-client-ip header with the recorded address. A missing header counts as
     * foreign, because equals(null) returns false.
     */
    private boolean isForeignClient(Map<String, String> headers) {
        String ip = headers.get("http-client-ip");
        boolean b = !authorizedIp.equals(ip);
        Logger.debug(LOG_TAG, String.format("client: %s, authorizedIp:%s", ip, authorizedIp));
        return b;
    }

    /**
     * Opening the root or the index page moves the state to VERIFYING: the root redirects to the
     * index page, and the index request is answered with the verify page instead. Other /web/
     * assets are served with no state change, and everything else is forbidden.
     */
    private Response handleInitialRequest(HttpRequest session, String uri) {
        Response r;
        switch (uri) {
            case "/":
                setState(ChannelState.VERIFYING);
                // Redirect to index.html
                r = new Response(HttpStatus.REDIRECT, MIME_PLAINTEXT, "");
                r.addHeader("Location", "/web/index.html");
                break;
            case "/web/index.html":
                setState(ChannelState.VERIFYING);
                r = serveWebResource(session, "/web/verify.html");
                break;
            default:
                if (uri.startsWith("/web/")) {
                    r = serveWebResource(session, uri);
                    if (uri.startsWith("/web/index.html")) {
                        r.addHeader("Cache-Control", "no-cache,no-store");
                    } else {
                        // One day: 24 * 60 * 60 = 86400 seconds.
                        r.addHeader("Cache-Control", "max-age=" + 24 * 60 * 60);
                    }
                } else {
                    r = forbidden("Access is Forbidden");
                }
                break;
        }
        return r;
    }

    /**
     * Blocks the request thread until notifyVerification supplies the user's answer, then replies
     * with PcEventMessages.statusJson of that answer.
     */
    private Response awaitVerification(Map<String, String> headers) {
        Logger.debug(LOG_TAG, "verify begin");
        // Putting false into the earlier queue first releases any verification request still
        // waiting there, as a rejection, before this call replaces the queue.
        notifyVerification(false);
        verifyQueue = new LinkedBlockingQueue<Boolean>();
        EventBus.getDefault().post(PCBaseEvent.sendEvent("OfflineConnect", headers.get("http-client-ip")));
        boolean verifyBox = false;
        try {
            // take has no timeout; if the thread is interrupted, the answer stays false.
            verifyBox = verifyQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String msg = PcEventMessages.statusJson(verifyBox);
        Logger.debug(LOG_TAG, "verifyMsg:" + msg);
        // A true answer records the requester's IP and enters OFFLINEMODE. A false answer returns
        // to INITIAL, so the browser has to begin again from the index page.
        if (verifyBox) {
            authorizedIp = headers.get("http-client-ip");
            setState(ChannelState.OFFLINEMODE);
        } else {
            setState(ChannelState.INITIAL);
        }
        Response res = new Response(HttpStatus.OK, "application/json;charset=utf-8", msg);
        res.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
        return res;
    }

    /**
     * Answers CORS preflight for OPTIONS. POST bodies are parsed with the streaming FileUpload
     * API, so parts are handled in the order they were sent.
     */
    private Response handleUpload(Map<String, String> headers, HttpRequest session) {
        Response r;
        try {
            if (session.getMethod() == HttpMethod.OPTIONS) {
                r = new Response(HttpStatus.OK, MIME_PLAINTEXT, "options ok.");
                r.addHeader("Access-Control-Allow-Credentials", "true");
                r.addHeader("Access-Control-Allow-Headers", "X-Requested-With, X-Prototype-Version, Content-Type, Origin, Allow");
                r.addHeader("Access-Control-Allow-Methods", "OPTIONS, GET, POST");
                r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
                r.addHeader("Access-Control-Max-Age", "1728000");
                return r;
            } else if (session.getMethod() == HttpMethod.POST) {
                FileUpload upload = new FileUpload();
                UploadRequestContext context = new UploadRequestContext(this, headers, session);
                // Parse the request
                FileItemIterator iter;
                iter = upload.getItemIterator(context);
                FileMeta meta = new FileMeta();
                while (iter.hasNext()) {
                    FileItemStream item = iter.next();
                    // A form field named base64file is treated as file data, not metadata. Every
                    // other form field is copied into meta, which the following file parts use for
                    // their path and size.
                    if (item.isFormField() && !item.getFieldName().equals("base64file")) {
                        readFormField(meta, item);
                    } else {
                        saveUploadedFile(item, meta);
                    }
                }
                // Success is reported only after every part has been read and saved.
                r = new Response(HttpStatus.OK, MIME_PLAINTEXT, "success");
                r.addHeader("Access-Control-Allow-Credentials", "true");
                r.addHeader("Access-Control-Allow-Headers", "X-Requested-With, X-Prototype-Version, Content-Type, Origin, Allow");
                r.addHeader("Access-Control-Allow-Methods", "OPTIONS, GET, POST");
                r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
                r.addHeader("Access-Control-Max-Age", "1728000");
            } else {
                r = new Response(HttpStatus.BAD_REQUEST, MIME_PLAINTEXT,
                        "unsupport request method " + session.getMethod().name());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one rethrown from saveUploadedFile, produces a 500. Files
            // saved from earlier parts of the same request are kept.
            r = new Response(HttpStatus.INTERNAL_ERROR, MIME_PLAINTEXT, "internal error");
        }
        return r;
    }

    /**
     * Serves the connected browser. It first rejects clients whose IP differs from authorizedIp,
     * then strips any query and picks a route from the path.
     */
    private Response dispatchRequest(Map<String, String> headers, HttpRequest session, String uri) {
        Response r;
        if (isForeignClient(headers)) {
            r = forbidden("illegal client");
            return r;
        }
        uri = uri.trim().replace(File.separatorChar, '/');
        // Any query text still in the path is cut at the first '?', so routing sees only the path.
        if (uri.indexOf('?') >= 0) {
            uri = uri.substring(0, uri.indexOf('?'));
        }
        Logger.debug(LOG_TAG, "handelServices uri:" + uri);
        // Paths that contain ../, or that start or end with src/main, are refused before any file
        // route is tried.
        if (uri.startsWith("src/main") || uri.endsWith("src/main") || uri.contains("../")) {
            r = forbidden("Won't serve ../ for security reasons.");
        } else if (uri.startsWith("/static/small")) {
            r = serveSmallImage(headers, session, uri);
        } else if (uri.startsWith("/static/cutimage")) {
            r = serveCutImage(headers, session, uri);
        } else if (uri.startsWith("/static/app")) {
            r = serveAppFile(headers, session, uri);
        } else if (uri.startsWith("/upload")) {
            r = handleUpload(headers, session);
        } else if (uri.startsWith("/static/stream")) {
            r = streamResponse();
        } else if (uri.startsWith("/static/zip")) {
            r = serveZip(headers, session, uri);
        } else if (uri.startsWith("/static")) {
            r = serveStatic(headers, session, uri);
        } else if (uri.startsWith("/channel")) {
            r = handleChannel(headers, session);
        } else if (uri.endsWith("/stream")) {
            r = streamResponse();
        } else if (uri.equals("/")) {
            // Redirect to index.html
            r = new Response(HttpStatus.REDIRECT, MIME_PLAINTEXT, "");
            r.addHeader("Location", "/web/index.html");
        } else if (uri.startsWith("/web/")) {
            r = serveWebResource(session, uri);
            if (uri.startsWith("/web/index.html")) {
                r.addHeader("Cache-Control", "no-cache,no-store");
            } else {
                r.addHeader("Cache-Control", "max-age=" + 24 * 60 * 60);
            }
        } else if (uri.startsWith("/webclient")) {
            r = handleWebClient(headers, session);
        } else {
            r = new Response(HttpStatus.BAD_REQUEST, MIME_PLAINTEXT, "bad request");
        }
        return r;
    }

    /**
     * Returns a JavaScript assignment, for example var langcode='en' when LocaleUtil reports en.
     * It is sent with a JSON content type.
     */
    private Response langCodeResponse(Map<String, String> headers) {
        String response = "var langcode='" + LocaleUtil.getLocale() + "'";
        Response r = new Response(HttpStatus.OK, "application/json;charset=utf-8", response);

        r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
        return r;
    }

    /**
     * Two-way message channel that accepts only requests whose id parameter equals channelId. POST
     * delivers the postData body field into LocalChannel; GET enables the channel on first use and
     * returns the next message from pollMessage.
     */
    private Response handleChannel(Map<String, String> headers, HttpRequest session) {
        Response r;
        String url = session.getParms().get("id");
        if (!channelId.equals(url)) {
            r = forbidden("channel is illegal!");
            return r;
        }
        try {
            if (session.getMethod() == HttpMethod.POST) {
                HashMap<String, String> files = new HashMap<String, String>();
                // parseBody fills the map from the request body, and the postData entry is passed
                // on as it stands, even when it is null.
                session.parseBody(files);
                String data = files.get("postData");
                LocalChannel.getInstance().postInMail(data);
                r = new Response(HttpStatus.OK, MIME_PLAINTEXT, "success");
                r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));

            } else if (session.getMethod() == HttpMethod.OPTIONS) {
                r = new Response(HttpStatus.OK, MIME_PLAINTEXT, "options ok.");
                r.addHeader("Access-Control-Allow-Credentials", "true");
                r.addHeader("Access-Control-Allow-Headers", "X-Requested-With, X-Prototype-Version, Content-Type, Origin, Allow");
                r.addHeader("Access-Control-Allow-Methods", "OPTIONS, GET, POST");
                r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
                r.addHeader("Access-Control-Max-Age", "1728000");
            } else if (session.getMethod() == HttpMethod.GET) {
                if (!LocalChannel.getInstance().isEnabled()) {
                    LocalChannel.getInstance().setEnabled(true);
                }
                String sendMsg = LocalChannel.getInstance().pollMessage();
                Logger.debug(LOG_TAG, "send channel msg:" + sendMsg);
                // Messages longer than 5 * 1024 = 5120 characters are gzipped in memory and sent
                // with Content-Encoding gzip. Closing the writer before toByteArray flushes the
                // gzip trailer, so the body is complete.
                if (sendMsg.length() > 5 * 1024) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    GZIPOutputStream gos = new GZIPOutputStream(os);
                    OutputStreamWriter writer = new OutputStreamWriter(gos, "utf-8");
                    writer.write(sendMsg);
                    writer.close();

                    r = new Response(HttpStatus.OK, "application/json", os.toByteArray());
                    r.addHeader("Content-Encoding", "gzip");
                } else {
                    r = new Response(HttpStatus.OK, "application/json", sendMsg);
                }
                r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
            } else {
                r = new Response(HttpStatus.BAD_REQUEST, MIME_PLAINTEXT,
                        "unsupport request method " + session.getMethod().name());
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Response(HttpStatus.INTERNAL_ERROR, MIME_PLAINTEXT, "internal error");
        }
        return r;
    }

    /**
     * Treats the path after /static/app/ as a package name, a slash, then a file name, and
     * requires that slash. For example, /static/app/pkg.name/base.apk looks up the APK path for
     * pkg.name and uses base.apk for the MIME type and download name.
     */
    private Response serveAppFile(
            Map<String, String> headers, HttpRequest session, String uri) {
        Response res;
        uri = uri.substring("/static/app/".length());
        int index = uri.indexOf("/");
        String pkgName = uri.substring(0, index);
        Logger.debug(LOG_TAG, "AppFile Package Name :" + pkgName);
        File file = new File(FileStorage.getApkPath(pkgName));
        if (file.isDirectory()) {
            res = forbidden("Access to directories is Forbinddened.");
        } else if (!file.exists()) {
            res = notFound();
        } else {
            String mimeTypeForFile = getMimeType(uri);
            boolean download = session.getParms().get("download") != null;
            String filename = null;
            try {
                // URLEncoder turns spaces into +, so they are rewritten as %20 to form a valid RFC
                // 5987 filename* value.
                filename = URLEncoder.encode(FileUtils2.getFileName(uri), "utf-8").replace("+", "%20");
            } catch (Exception e) {
                e.printStackTrace();
                filename = file.getName();
            }
            res = fileResponse(headers, file, filename, mimeTypeForFile, download);
            if (res == null) {
                res = notFound();
            }
            res.addHeader("Access-Control-Allow-Origin", "*");
        }
        return res;
    }

    /**
     * While verification is pending, only the root, the index and other /web pages, and the verify
     * call are answered; everything else gets 403.
     */
    private Response handleVerifying(Map<String, String> headers, HttpRequest session, String uri) {
        Response r;
        if (uri.equals("/") || uri.startsWith("/web/index.html")) {
            r = handleInitialRequest(session, uri);
        } else if (uri.equals("/verify") || uri.equals("/web/verify")) {
            // Both /verify and /web/verify block in awaitVerification until the user answers.
            r = awaitVerification(headers);
        } else if (uri.startsWith("/web")) {
            r = serveWebResource(session, uri);
        } else {
            r = forbidden("Access is Forbidden");
        }
        return r;
    }

    /**
     * Serves the device file at the absolute path given after /static/cutimage, unchanged,
     * provided its extension maps to an image MIME type. A missing file gets the default image
     * rather than a 404.
     */
    private Response serveCutImage(
            Map<String, String> headers, HttpRequest session, String uri) {
        Response res;
        uri = uri.substring("/static/cutimage".length());
        // A leading /ts segment is dropped up to its next slash, so /ts123/sdcard/a.jpg becomes
        // /sdcard/a.jpg; a second slash is required.
        if (uri.startsWith("/ts")) {
            uri = uri.substring(uri.indexOf("/", 1));
        }
        Logger.debug(LOG_TAG, "file path:" + uri);
        File file = new File(uri);
        if (file.isDirectory()) {
            res = forbidden("Access to directories is Forbinddened.");
        } else if (!file.exists()) {
            res = defaultImageResponse();
        } else {
            String mimeTypeForFile = getMimeType(uri);
            // Files with no known image extension map to application/octet-stream and are refused
            // here.
            if (!mimeTypeForFile.startsWith("image")) {
                res = forbidden("isn't image");
                return res;
            }
            String downloadName = FileUtils2.getFileName(uri);
            boolean download = session.getParms().get("download") != null;
            res = fileResponse(headers, file, downloadName, mimeTypeForFile, download);
            if (res == null) {
                res = notFound();
            }
            res.addHeader("Access-Control-Allow-Origin", buildUrl(""));
        }
        return res;
    }

    /**
     * Like serveCutImage, except that the body is a thumbnail from PhotoUtil re-encoded by
     * bitmapResponse. If no thumbnail can be made, the default image is returned.
     */
    private Response serveSmallImage(
            Map<String, String> headers, HttpRequest session, String uri) {
        Response res;
        uri = uri.substring("/static/small".length());
        if (uri.startsWith("/ts")) {
            uri = uri.substring(uri.indexOf("/", 1));
        }
        Logger.debug(LOG_TAG, "file path:" + uri);
        File file = new File(uri);
        if (file.isDirectory()) {
            res = forbidden("Access to directories is Forbinddened.");
        } else if (!file.exists()) {
            res = defaultImageResponse();
        } else {
            String mimeTypeForFile = getMimeType(uri);
            if (!mimeTypeForFile.startsWith("image")) {
                res = forbidden("isn't image");
                return res;
            }
            Bitmap bt = PhotoUtil.createThumbnail(uri, 180);
            if (bt == null) {
                res = defaultImageResponse();
                return res;
            }
            boolean download = session.getParms().get("download") != null;
            res = bitmapResponse(headers, file, bt, mimeTypeForFile, download);
            if (res == null) {
                res = notFound();
            }
            res.addHeader("Access-Control-Allow-Origin", buildUrl(""));
        }
        return res;
    }

    /**
     * Everything after /static/zip, slash included, is the key given to FileStorage, the same key
     * getZipUrl encodes into the URL. ChunkedFileResponse builds the body from the listed files,
     * and the download name is taken from the key.
     */
    private Response serveZip(
            Map<String, String> headers, HttpRequest session, String uri) {
        Logger.debug(LOG_TAG, "-----------------serverZip-----------------------");
        String id = uri.substring("/static/zip".length());
        Logger.debug(LOG_TAG, "zip key:" + id);
        List<File> files = FileStorage.getInstance().getFilesFor(id);
        // The value looked up here is the MIME type mapped to the zip extension.
        String zipName = MIME_TYPES.get("zip");
        Response res = new ChunkedFileResponse(zipName, files);
        res.addHeader("Content-Disposition", "attachment;filename*=UTF-8''" + FileUtils2.getFileName(id));
        res.addHeader("Cache-Control", "max-age=0");
        res.addHeader("Access-Control-Allow-Origin", buildUrl(""));
        return res;
    }


    /**
     * Serves any existing non-directory file at the absolute path after /static, with Range and
     * ETag support through fileResponse.
     */
    private Response serveStatic(
            Map<String, String> headers, HttpRequest session, String uri) {
        Response res;
        uri = uri.substring("/static".length());
        if (uri.startsWith("/ts")) {
            uri = uri.substring(uri.indexOf("/", 1));
        }
        Logger.debug(LOG_TAG, "file path:" + uri);
        File file = new File(uri);
        if (file.isDirectory()) {
            res = forbidden("Access to directories is Forbinddened.");
        } else if (!file.exists()) {
            // A missing file of any type is answered with the default image.
            res = defaultImageResponse();
        } else {
            String mimeTypeForFile = getMimeType(uri);
            boolean download = session.getParms().get("download") != null;
            String filename = null;
            try {
                filename = URLEncoder.encode(file.getName(), "utf-8").replace("+", "%20");
            } catch (Exception e) {
                e.printStackTrace();
                filename = file.getName();
            }
            res = fileResponse(headers, file, filename, mimeTypeForFile, download);
            if (res == null) {
                res = notFound();
            }
            // Only the phone's own page may read a device file from a script, not any site's.
            res.addHeader("Access-Control-Allow-Origin", buildUrl(""));
        }
        return res;
    }

    /**
     * Percent-encodes each path segment but keeps the slashes. For example, /My Files/a+b.txt
     * becomes /My%20Files/a%2Bb.txt.
     */
    private String encodePath(String uri) {
        String newUri = "";
        // The delimiters are returned as tokens, so each slash and each space is handled
        // separately and runs of them are preserved.
        StringTokenizer st = new StringTokenizer(uri, "/ ", true);
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            switch (tok) {
                case "/":
                    newUri += "/";
                    break;
                case " ":
                    newUri += "%20";
                    break;
                default:
                    try {
                        newUri += URLEncoder.encode(tok, "UTF-8");
                    } catch (UnsupportedEncodingException uee) {
                    }
                    break;
            }
        }
        return newUri;
    }

    /**
     * Passes only when the path, a '?' and the query together equal connectToken exactly, as
     * produced by createDirectUrl in the form /connect?id=<uuid>. Any extra or reordered parameter
     * fails the match.
     */
    private Response handleDirectConnect(Map<String, String> headers, HttpRequest session, String uri) {
        Response r;
        if (!connectToken.equals(uri + "?" + session.getQueryParameterString())) {
            r = forbidden("Access is Forbidden");
            return r;
        }
        try {
            if (session.getMethod() == HttpMethod.POST) {
                r = new Response(HttpStatus.BAD_REQUEST, MIME_PLAINTEXT,
                        "unsupport request method " + session.getMethod().name());
            } else if (session.getMethod() == HttpMethod.OPTIONS) {
                r = new Response(HttpStatus.OK, MIME_PLAINTEXT, "options ok.");
                r.addHeader("Access-Control-Allow-Credentials", "true");
                r.addHeader("Access-Control-Allow-Headers",
                        "X-Requested-With, X-Prototype-Version, Content-Type, Origin, Allow");
                r.addHeader("Access-Control-Allow-Methods", "OPTIONS, GET, POST");
                r.addHeader("Access-Control-Allow-Origin", headers.get("origin"));
                r.addHeader("Access-Control-Max-Age", "1728000");

            } else if (session.getMethod() == HttpMethod.GET) {
                // A GET completes the pairing: the caller's IP becomes authorizedIp, a new
                // directId goes into the id cookie, the state becomes DIRECT, and the listener is
                // notified with an empty map.
                authorizedIp = headers.get("http-client-ip");
                directId = UUID.randomUUID().toString();
                session.getCookies().set("id",
                        directId, 1);
                r = new Response(HttpStatus.OK, MIME_PLAINTEXT, "direct connection is ok");
                r.addHeader("Access-Control-Allow-Origin", "*");
                setState(ChannelState.DIRECT);
                listener.onParams(new HashMap<String, String>());
            } else {
                r = new Response(HttpStatus.BAD_REQUEST, MIME_PLAINTEXT,
                        "unsupport request method " + session.getMethod().name());
            }

        } catch (Exception e) {
            e.printStackTrace();
            r = new Response(HttpStatus.INTERNAL_ERROR, MIME_PLAINTEXT, "internal error");
        }
        return r;

    }

    /**
     * Looks up the text after the last dot, lower-cased in the root locale, so a.B.JPG looks up
     * jpg. A name with no dot, or an unknown extension, gives application/octet-stream. A dot
     * inside a directory name, as in /v1.2/file, yields "2/file", which matches nothing.
     */
    @SuppressLint("DefaultLocale")
    private String getMimeType(String fileName) {
        String ext = null;
        int pointIndex = fileName.lastIndexOf('.');
        if (pointIndex >= 0) {
            ext = MIME_TYPES.get(fileName.substring(pointIndex + 1).toLowerCase(Locale.ROOT));
        }
        return ext == null ? "application/octet-stream" : ext;
    }

    private void installHandlers() {
        // Request handling is run through TaskExecutor, which receives this server.
        setExecutor(new TaskExecutor(this));
    }

    /**
     * Sends the default image from SettingsManager with chunked transfer, as an attachment named
     * default.png and with status 200, even when the requested file was missing.
     */
    private Response defaultImageResponse() {
        InputStream in = SettingsManager.getInstance().openDefaultStream();
        Response res = new Response(HttpStatus.OK, "image/png", in);
        res.addHeader("Content-Disposition", "attachment;filename=\"default.png\"");
        res.setChunkedTransfer(true);
        System.gc();
        return res;
    }

    private Response streamResponse() {
        Logger.debug(LOG_TAG, "-----------------serverStream-----------------------");
        Response res;
        // LoopingScreenStream receives the same boundary that the Content-Type header declares, so
        // the two must stay identical.
        String boundary = "xxxyyyzzzweline";
        try {
            res = new Response(HttpStatus.OK, "multipart/x-mixed-replace;boundary=" + boundary,
                    new LoopingScreenStream(boundary));
            // Chunked, with caching disabled, because the multipart body has no fixed length.
            res.setChunkedTransfer(true);
            res.addHeader("Cache-control", " no-cache, no-store, max-age=0, must-revalidate");
        } catch (Exception e) {
            e.printStackTrace();
            res = new Response(HttpStatus.INTERNAL_ERROR, MIME_PLAINTEXT, "open stream failed");
        }

        return res;
    }

    /**
     * Entry point that WebServerBase calls for each request. Headers are wrapped read-only before
     * routing, so no handler can alter them.
     */
    @Override
    public Response serve(HttpRequest session) {
        Map<String, String> headers = session.getHeaders();
        Map<String, String> parms = session.getParms();
        String uri = session.getUri();

        if (!this.quiet) {
            Logger.debug(LOG_TAG, session.getMethod() + " '" + uri + "' ");

            Set<String> keys = headers.keySet();
            for (String key : keys) {
                Logger.debug(LOG_TAG, "  HDR: '" + key + "' = '" + headers.get(key) + "'");
            }
            keys = parms.keySet();
            for (String key : keys) {
                Logger.debug(LOG_TAG, "  PRM: '" + key + "' = '" + parms.get(key) + "'");
            }
        }
        return routeRequest(Collections.unmodifiableMap(headers), session, uri);

    }

    /**
     * Serves a bundled asset named by the uri without its leading slash. For .js and .css it first
     * tries a pre-gzipped copy with .wl appended and falls back to the plain asset if that cannot
     * be opened. If neither opens, the 403 response still receives the headers set below. canCache
     * is true when the download parameter was present, and it makes the Content-Disposition an
     * attachment.
     */
    Response serveWebFile(String uri, String mimetype, boolean canCache) {
        String filePath = uri.substring("/".length());
        Logger.debug(LOG_TAG, "web url:" + filePath);
        // The ETag comes from the path's hash alone, so it stays the same whatever the asset's
        // content.
        String etag = Integer.toHexString(filePath.hashCode());
        Response res = null;
        if (filePath.endsWith(".js") || filePath.endsWith(".css")) {
            try {
                InputStream is = SettingsManager.getInstance().openAsset(filePath + ".wl");
                res = newStreamResponse(HttpStatus.OK, mimetype, is);
                res.addHeader("Content-Encoding", "gzip");
            } catch (IOException e) {
                e.printStackTrace();
                res = null;
            }
        }
        if (res == null) {
            try {
                InputStream is = SettingsManager.getInstance().openAsset(filePath);
                res = newStreamResponse(HttpStatus.OK, mimetype, is);
            } catch (Exception e) {
                e.printStackTrace();
                res = forbidden("Reading file failed.");
            }
        }
        res.addHeader("ETag", etag);
        String contentDisposition = canCache ? "attachment" : "inline";
        res.addHeader("Content-Disposition", contentDisposition + ";filename=" + filePath);
        return res;
    }

    /**
     * The ETag mixes the path, modification time, length and bitmap size. A matching if-none-match
     * without download gives 304. Otherwise the body is always JPEG at quality 85, and
     * Content-Length is the compressed size.
     */
    Response bitmapResponse(Map<String, String> header, File file, Bitmap bt, String mime,
            boolean canCache) {
        String eTag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + ""
                + file.length() + "" + bt.getHeight() + "" + bt.getWidth()).hashCode());
        Response res;
        if (eTag.equals(header.get("if-none-match")) && !canCache) {
            res = newTextResponse(HttpStatus.NOT_MODIFIED, mime, "");
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bt.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            InputStream bais = new ByteArrayInputStream(baos.toByteArray());
            res = newStreamResponse(HttpStatus.OK, mime, bais);
            res.addHeader("ETag", eTag);
            String contentDisposition = canCache ? "attachment" : "inline";
            res.addHeader("Content-Length", "" + baos.size());
            res.addHeader("Content-Disposition", contentDisposition + ";filename=" + file.getName());
            res.addHeader("Cache-Control", "max-age=" + 24 * 60 * 60);
        }
        return res;
    }

    /**
     * Serves a file with Range, ETag and download handling. Callers pass downloadname already
     * percent-encoded, because it goes into filename* unchanged.
     */
    Response fileResponse(Map<String, String> headers, File file, String downloadname,
            String mime, boolean canCache) {
        Response res;
        try {
            String eTag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + ""
                    + file.length()).hashCode());
            // Examples: bytes=200-499 gives 200 and 499. For bytes=100- the start parses and the
            // empty end throws, leaving endAt at -1. For bytes=-500 the dash is at index 0, so
            // both values stay at 0 and -1.
            long startFrom = 0, endAt = -1;
            String range = headers.get("range");
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException nfe) {

                    }
                }
            }
            // Change return code and add Content-Range header when skipping is requested
            long fileLen = file.length();
            // Every Range header takes this branch, even one that failed to parse, because
            // startFrom cannot be negative. With fileLen 1000, bytes=200-499 yields 206 with
            // Content-Length 300 and Content-Range bytes 200-499/1000. A missing or too-large end
            // is clamped to 999, and a start of 1000 or more yields 416.
            if (range != null && startFrom >= 0) {
                if (startFrom >= fileLen) {
                    res = newTextResponse(HttpStatus.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                    res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                    res.addHeader("ETag", eTag);
                } else {
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1;
                    }
                    long newLen = endAt - startFrom + 1;
                    // A start beyond an explicit end, such as bytes=500-200, gives a negative
                    // length, which is clamped to 0.
                    if (newLen < 0) {
                        newLen = 0;
                    }
                    // The stream is built with the range length and then skipped forward to
                    // startFrom.
                    FileInputStream fis = new SizedFileInputStream(this, file, newLen);
                    fis.skip(startFrom);
                    res = newStreamResponse(HttpStatus.PARTIAL_CONTENT, mime, fis);
                    res.addHeader("Content-Length", "" + newLen);
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    res.addHeader("ETag", eTag);
                }
            } else {
                // A 304 is returned only when the client's ETag matches and no download was
                // requested.
                if (eTag.equals(headers.get("if-none-match")) && !canCache) {
                    res = newTextResponse(HttpStatus.NOT_MODIFIED, mime, "");
                } else {
                    res = newStreamResponse(HttpStatus.OK, mime, new FileInputStream(file));
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", eTag);
                    String contentDisposition = canCache ? "attachment" : "inline";
                    downloadname = "UTF-8''" + downloadname;
                    res.addHeader("Content-Disposition",
                            contentDisposition + ";filename*=" + downloadname);
                }
            }
            // Every outcome, including 416 and 304, carries a one-day max-age.
            res.addHeader("Cache-Control", "max-age=" + 24 * 60 * 60);
        } catch (IOException ioe) {
            // Couldn't read the file
            ioe.printStackTrace();
            // Any IOException while opening or skipping the file is answered with 403 instead of
            // 500.
            res = forbidden("Reading file failed.");
        }
        return res;
    }

    public void setState(ChannelState state) {
        this.state = state;
        Logger.debug(LOG_TAG, "state:" + state);
    }

    /**
     * Delivers the user's decision to the request blocked in awaitVerification. Before any
     * verification has begun, the queue is null and the call is ignored. The queue is unbounded,
     * so put does not block, and a value that nobody takes is dropped when the next
     * awaitVerification replaces the queue.
     */
    public void notifyVerification(boolean valid) {
        try {
            if (verifyQueue != null) {
                Logger.debug(LOG_TAG, "verifybox:" + valid);
                verifyQueue.put(valid);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLangCode(String langCode) {
        PcWebServer.langCode = langCode;
    }

    public String getStaticUrl(String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(host)
                .append(port == 80 ? "" : ":" + port)
                .append("/static");
        return sb.append(encodePath(key)).toString();
    }

    /**
     * The encoded key is the same string serveZip passes to FileStorage once the request is
     * decoded.
     */
    public String getZipUrl(String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(host)
                .append(port == 80 ? "" : ":" + port)
                .append("/static/zip");
        return sb.append(encodePath(key)).toString();
    }


    /**
     * The body also reports the current state, which helps tell an access rule apart from a state
     * that has not been reached yet.
     */
    protected Response forbidden(String s) {
        Logger.debug(LOG_TAG, describeState());
        return newTextResponse(HttpStatus.FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: "
                + s + " state:" + state);
    }


    /**
     * Starts a new direct pairing. A fresh token replaces the old one, so previously issued
     * connect URLs stop working. The authorized client and cookie id are cleared, and the state
     * becomes WAITING, in which routeRequest accepts only the new token.
     */
    public String createDirectUrl() {
        Logger.debug(LOG_TAG, "------------------createNewDirectUrl---------------------------------");
        connectToken = "/connect?id=" + UUID.randomUUID().toString();
        authorizedIp = null;
        directId = null;
        setState(ChannelState.WAITING);
        return buildUrl(connectToken);
    }

    /**
     * Returns a relative path with no leading slash; getChannelUrl adds the slash and the host.
     */
    public String createChannelUrl() {
        Logger.debug(LOG_TAG, "createChannelUrl");
        channelId = UUID.randomUUID().toString();
        return "channel?id=" + channelId;
    }

    /**
     * Each call creates a new channelId, so only the most recently returned channel URL is
     * accepted.
     */
    public String getChannelUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(host)
                .append(port == 80 ? "" : ":" + port)
                .append("/")
                .append(createChannelUrl());
        return sb.toString();
    }

    public String getUploadUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(host)
                .append(port == 80 ? "" : ":" + port)
                .append("/upload");
        return sb.toString();
    }

    public String getAuthorizedIp() {
        return authorizedIp;
    }

    protected Response notFound() {
        return newTextResponse(HttpStatus.NOT_FOUND, MIME_PLAINTEXT,
                "Error 404, file not found.");
    }

    /**
     * Shared by the routing log and the forbidden log, so both show the same state and client
     * address.
     */
    protected String describeState() {
        return "state: " + state + ", authorizedIp: " + authorizedIp;
    }

}
