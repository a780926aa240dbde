package com.lorbeto.core.pc.scan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.network.NetworkChecker;
import com.lorbeto.core.pc.network.NetworkTimeoutException;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.LocaleUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class InviteWorker implements Runnable {

    private final String TAG = InviteWorker.class.getSimpleName();
    private String url = "";
    private String baseUrl = "";
    private HttpContext context;
    private InviteCallback listener;

    public InviteWorker(String url, HttpContext context, InviteCallback listener) {
        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    public static String readStream(InputStream inputStream) {
        BufferedReader reader;
        String line;
        StringBuilder response = new StringBuilder("");
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String separator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                response.append(line).append(separator);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }

    private String resolveShortUrl(String url) {
        if (isShortUrl(url)) { // try to resolve short url
            // 访问地址,请求获取页面信息
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url + "&imei=987654321");

            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                url = EntityUtils.toString(entity, "utf-8");

            } catch (IOException e) {
                e.printStackTrace();

                String debugrReport = NetworkChecker.buildDebugReport(this.url, url,
                        NetworkChecker.dumpCookies(context), "getUrlForShort exception");

                NetworkChecker.logNetworkError(e, "getUrlForShort", debugrReport);

                url = "";
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

        }
        return url;
    }

    private void invite() {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            Pattern cidPatter = Pattern.compile("(\\?|&)(cid=([^&]*))");
            Pattern awselbPattern = Pattern.compile("(\\?|&)(AWSELB=([^&]*))");
            Pattern idPattern = Pattern.compile("(\\?|&)(id=([^&]*))");

            String chid = "fakecid";
            String AWSELB = "";

            Matcher cidMatcher = cidPatter.matcher(url);
            if (cidMatcher.find()) {
                chid = cidMatcher.group(3);
                url = url.replace(cidMatcher.group(0), "?".equals(cidMatcher.group(1)) ? "?" : "");
            }
            chid = URLDecoder.decode(chid, "utf8");
            Logger.debug(TAG, "cid:" + chid);

            Matcher awselbMatcher = awselbPattern.matcher(url);
            if (awselbMatcher.find()) {
                AWSELB = awselbMatcher.group(3);
                url = url.replace(awselbMatcher.group(0), "?".equals(awselbMatcher.group(1)) ? "?" : "");
            }

            Matcher idMatcher = idPattern.matcher(url);
            if (idMatcher.find()) {

                try {
                    String id = idMatcher.group(3);
                    TransferFileInfo.DEFAULT_KEY = "PC" + id;
                } catch (Exception e) {
                    TransferFileInfo.DEFAULT_KEY = "PC" + FileUtils2.md5(UUID.randomUUID().toString());
                }

            }

            AWSELB = URLDecoder.decode(AWSELB, "utf8");
            Logger.debug(TAG, "AWSELB:" + AWSELB);

            URL urlStr = new URL(url);
            Logger.debug(TAG, "inviteUrl:" + url);

            BasicCookieStore bcs = (BasicCookieStore) context.getAttribute("http.cookie-store");

            BasicClientCookie cc = new BasicClientCookie("cid", chid);
            cc.setDomain(urlStr.getHost());
            bcs.addCookie(cc);

            if (!TextUtils.isEmpty(AWSELB)) {
                BasicClientCookie cc2 = new BasicClientCookie("AWSELB", AWSELB);
                cc2.setDomain(urlStr.getHost());
                bcs.addCookie(cc2);
            }

            HttpGet httpGet = new HttpGet(url + "&imei=" + AppPreferences.generateDeviceId() + "&channel="
                    + AppPreferences.getAppChannel() + "&language=" + LocaleUtil.getLocale());

            HttpResponse response = httpClient.execute(httpGet, context);
            InputStream inputStream = response.getEntity().getContent();
            result = readStream(inputStream);

            Logger.debug(TAG, "invite result:" + result);
            JSONObject jsonObject = JSON.parseObject(result);
            Object channelPath = jsonObject.get("channelUrl");
            String channelUrl = baseUrl + "/" + channelPath;

            if (channelPath != null && !TextUtils.isEmpty(channelUrl)) {
                Logger.debug(TAG, "channelTaskUrl:" + channelUrl);
                listener.onChannelReady(baseUrl, channelUrl);
            } else {
                listener.onInviteFailed();

                NetworkChecker.logNetworkError(new NetworkTimeoutException("invite result is null"), "getChannelUrl",
                        NetworkChecker.buildDebugReport(this.url, url, NetworkChecker.dumpCookies(context),
                                "invite result:" + result));
            }

        } catch (Exception e) {
            e.printStackTrace();

            listener.onInviteFailed();

            String debugrReport = NetworkChecker.buildDebugReport(this.url, url, NetworkChecker.dumpCookies(context),
                    "InviteWorker exception,result is " + result);
            NetworkChecker.logNetworkError(e, "InviteWorker", debugrReport);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

    }

    private String extractBaseUrl(String url) {
        if (url.contains("/invite")) {
            return url.substring(0, url.indexOf("/invite"));
        }

        return "";
    }

    private boolean isShortUrl(String url2) {
        return url2.contains("/short");
    }

    @Override
    public void run() {

        try {
            url = resolveShortUrl(url);
            Logger.debug(TAG, "short url:" + url);
            baseUrl = this.extractBaseUrl(url);
            if (TextUtils.isEmpty(baseUrl)) {
                Logger.debug(TAG, "url is not filebeam webshare invite!");

                NetworkChecker.logNetworkError(
                        new NetworkTimeoutException("url is not filebeam webshare inviteUrl or inviteUrl is null"),
                        "getUrlForShort",
                        NetworkChecker.buildDebugReport(url, url, NetworkChecker.dumpCookies(context),
                                "getUrlForShort exception"));
                listener.onInviteFailed();
                return;
            }

            invite();
        } catch (Exception e) {
            listener.onInviteFailed();
            return;
        }

    }

}
