package com.lorbeto.core.phone.share;

import android.content.Context;

import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking calls to another phone's web server. Each returns the answer's body, the status code as
 * text when it is not 200, or null when the phone can't be reached. A malformed URL throws
 * IllegalArgumentException.
 */
public class HttpPoster {

    private static final String TAG = "HttpPoster";

    public static String get(String url) {
        return execute(new HttpGet(url));
    }

    public static String post(String url) {
        return execute(new HttpPost(url));
    }

    /**
     * The body arrives at the server's handler as its "postData".
     */
    public static String post(String url, String body) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(body, ContentType.create("text/plain", "utf-8")));
        return execute(post);
    }

    /**
     * Uploads the image file as a multipart form part.
     */
    public static String postImage(Context context, String url, String imagePath) {
        HttpPost post = new HttpPost(url);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(new File(imagePath)));
        post.setEntity(entity);
        return execute(post);
    }

    private static String execute(HttpUriRequest request) {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        try {
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            return code == HttpStatus.SC_OK ? body : String.valueOf(code);
        } catch (IOException e) {
            Logger.error(TAG, request.getURI() + " failed: " + e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
