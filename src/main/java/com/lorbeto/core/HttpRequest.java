package com.lorbeto.core;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * One request as the web servers' handlers see it. Header names are lowercase; NanoHTTPD adds the
 * caller's address as "http-client-ip". Parameters keep the first value of each name.
 */
public class HttpRequest {
    private final NanoHTTPD.IHTTPSession session;

    public HttpRequest(NanoHTTPD.IHTTPSession session) {
        this.session = session;
    }

    public Map<String, String> getHeaders() {
        return session.getHeaders();
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getParms() {
        return session.getParms();
    }

    public String getUri() {
        return session.getUri();
    }

    public HttpMethod getMethod() {
        return HttpMethod.valueOf(session.getMethod().name());
    }

    public String getQueryParameterString() {
        return session.getQueryParameterString();
    }

    /**
     * Cookies set here are sent back with the response.
     */
    public NanoHTTPD.CookieHandler getCookies() {
        return session.getCookies();
    }

    /**
     * Reads the body: form fields join the parameters, uploaded files go to temp files named in
     * files, and any other POST body is put in files as "postData".
     */
    public void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException {
        session.parseBody(files);
    }

    public InputStream getInputStream() {
        return session.getInputStream();
    }
}
