package com.lorbeto.core.pc.scan;

import android.graphics.Bitmap;

import com.lorbeto.core.AppResources;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.network.NetworkChecker;
import com.lorbeto.core.pc.network.NetworkErrorException;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.core.storage2.photo.PhotoUtil;
import com.lorbeto.core.util.mime.MimeParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class FileUploader implements Runnable {

    public final String TAG = "FileMessage";

    HttpContext context = null;
    String[] urls = null;
    String sessionId;
    String uploadUrl;

    String imei = "";
    Map<String, String> params = null;

    public FileUploader(HttpContext context, String imei, String[] urls, Map<String, String> params) {
        this.imei = imei;
        this.context = context;
        this.urls = urls;
        this.params = params;
    }

    private MultipartEntity buildParams(String i, String mimeType, String path, long fileSize) {
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("imei", new StringBody(i, Charset.forName("utf-8")));
            reqEntity.addPart("path", new StringBody(path, Charset.forName("utf-8")));
            reqEntity.addPart("mime", new StringBody(mimeType, Charset.forName("utf-8")));

            if (fileSize > 0) {
                reqEntity.addPart("size", new StringBody("" + fileSize, Charset.forName("utf-8")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reqEntity;

    }

    private void uploadStream(InputStream inputStream, long fileSize, String path, String url) {
        if (inputStream != null) {
            MultipartEntity reqEntity = buildParams(imei, "image/png", path, fileSize);

            reqEntity.addPart("userfile",
                    new InputStreamBody(inputStream, "image/png", FileUtils2.md5(path) + ".png"));

            postEntity(url, reqEntity);
        }
    }

    private void uploadFile(String path, java.io.File f, String url) {
        if (f.exists()) {
            MultipartEntity reqEntity = buildParams(imei, MimeParser.getMimeTypeForName(path), path, f.length());
            FileBody fb = new FileBody(f);
            reqEntity.addPart("userfile", fb);

            postEntity(url, reqEntity);
        }
    }

    private void uploadPath(String path, String url) {
        // the "/ts..." prefix segment is not part of the local file path
        String filePath = path;
        if (path.startsWith("/ts")) {
            filePath = path.substring(path.indexOf("/", 1));
        }
        java.io.File f = new java.io.File(filePath);
        if (f.exists()) {
            MultipartEntity reqEntity = buildParams(imei, MimeParser.getMimeTypeForName(path), path, f.length());
            FileBody fb = new FileBody(f);
            reqEntity.addPart("userfile", fb);

            postEntity(url, reqEntity);
        }
    }

    private void postEntity(String url, MultipartEntity reqEntity) {
        HttpClient httpclient = new DefaultHttpClient();

        uploadUrl = url;

        sessionId = NetworkChecker.dumpCookies(context);

        try {

            HttpPost post = new HttpPost(url);
            post.setEntity(reqEntity);

            HttpResponse response = httpclient.execute(post, context);
            int retCode = response.getStatusLine().getStatusCode();

            response.getEntity().consumeContent();
            if (retCode != 200) {
                Logger.debug(TAG, "Upload files, error code is：" + retCode + ";Reason description："
                        + response.getStatusLine().getReasonPhrase());
                NetworkErrorException e = new NetworkErrorException("Server return " + retCode + " when uploading");
                throw e;
            }

        } catch (Exception e) {
            Logger.error(TAG, "exception=" + e);

            String debugrReport = NetworkChecker.buildDebugReport(uploadUrl, sessionId,
                    NetworkChecker.dumpCookies(context), "uploadFile exception");

            NetworkChecker.logNetworkError(new NetworkErrorException(e), "getUrlForShort", debugrReport);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void run() {
        String path = params.get("path");
        String url = urls[Integer.valueOf(params.get("urlIndex"))];
        uploadUrl = url;

        Logger.debug(TAG, "upload file:" + path);
        if (path.startsWith("/small")) {
            String imagePath = path.substring("/small".length());
            if (imagePath.startsWith("/ts")) {
                imagePath = imagePath.substring(imagePath.indexOf("/", 1));
            }
            Bitmap smallImage = PhotoUtil.createThumbnail(imagePath, 180);
            Logger.debug(TAG, "small image path:" + imagePath+"--smallImage="+smallImage);
            if (smallImage == null) {
                smallImage = SettingsManager.getInstance().decodeResource(AppResources.defaultImage);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            smallImage.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            uploadStream(new ByteArrayInputStream(baos.toByteArray()), baos.size(), path, url);

        } else if (path.startsWith("/cutimage")) {
            String imagePath = path.substring("/cutimage".length());
            if (imagePath.startsWith("/ts")) {
                imagePath = imagePath.substring(imagePath.indexOf("/", 1));
            }

            Logger.debug(TAG, "cutimage image path:" + imagePath);
            Bitmap previewImage = PhotoUtil.decodePreviewBitmap(imagePath);

            if (previewImage == null) {
                previewImage = SettingsManager.getInstance().decodeResource(AppResources.defaultImage);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            previewImage.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            uploadStream(new ByteArrayInputStream(baos.toByteArray()), baos.size(), path, url);
        } else if (path.startsWith("/app")) {
            String packageNameWithInfo = path.substring("/app/".length());
            String packageName = packageNameWithInfo.substring(0, packageNameWithInfo.indexOf("/"));
            Logger.debug(TAG, "AppFile Package Name :" + packageName);

            final String sourceDir = AppUtils.getSourceDir(packageName);

            uploadFile(path, new File(sourceDir), url);

        } else {
            uploadPath(path, url);
        }
    }

}
