package com.lorbeto.core.pc.scan;

import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.channel.LocalChannel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class PostWorker implements Runnable {

	private final String tag = PostWorker.class.getSimpleName();
	HttpContext context = null;
	private String url;
	private String payload = null;

	public PostWorker(HttpContext context, String url, String toServer) {
		this.context = context;
		this.url = url;
		this.payload = toServer;
	}


    private void send() {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            if (!TextUtils.isEmpty(url)) {
                HttpPost httpPost = new HttpPost(url);

                httpPost.addHeader("Content-type", "application/json;charset=utf-8;");

                if (payload.length() > 5 * 1024) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(out);
                    OutputStreamWriter writer = new OutputStreamWriter(gzip, "utf-8");
                    writer.write(payload);
                    payload = null;
                    writer.close();

                    httpPost.setHeader("Content-Encoding", "gzip");

                    httpPost.setEntity(new ByteArrayEntity(out.toByteArray()));
                } else {
                    httpPost.setEntity(new StringEntity(payload, "utf-8"));
                }

                httpClient.execute(httpPost, context);

                Logger.debug(tag, "postToRemoteChannel end");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
	public void run() {
		// 如果本地通道通了直接使用本地通道
		if (LocalChannel.getInstance().isEnabled()) {
			Logger.debug(tag, "LocalChannel" + payload);
			LocalChannel.getInstance().postOutMail(payload);
		} else {
			Logger.debug(tag, "postToRemoteChannel:" + payload);
			send();
		}
	}

}
