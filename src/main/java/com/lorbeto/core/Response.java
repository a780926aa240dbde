package com.lorbeto.core;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * A web server answer. Text is sent as UTF-8 with its length; a stream is sent chunked unless a
 * Content-Length header gives its length.
 */
public class Response extends NanoHTTPD.Response {

    public Response(HttpStatus status, String mimeType, InputStream data) {
        super(status, mimeType, data, -1);
    }

    public Response(HttpStatus status, String mimeType, byte[] data) {
        super(status, mimeType, new ByteArrayInputStream(data), data.length);
    }

    public Response(HttpStatus status, String mimeType, String text) {
        this(status, mimeType, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void addHeader(String name, String value) {
        super.addHeader(name, value);
        if ("content-length".equalsIgnoreCase(name)) {
            setChunkedTransfer(false);
        }
    }

    /**
     * NanoHTTPD writes Content-Length itself, from this header when present.
     */
    @Override
    protected void printHeader(PrintWriter pw, String key, String value) {
        if (!"content-length".equalsIgnoreCase(key)) {
            super.printHeader(pw, key, value);
        }
    }
}
