package com.lorbeto.core;

import java.io.InputStream;

/**
 * The phone server's answer; a bare message is an HTML page with status OK.
 */
public class Response2 extends Response {

    public Response2(HttpStatus status, String mimeType, InputStream data) {
        super(status, mimeType, data);
    }

    public Response2(HttpStatus status, String mimeType, String text) {
        super(status, mimeType, text);
    }

    public Response2(String text) {
        this(HttpStatus.OK, "text/html;charset=utf-8", text);
    }
}
