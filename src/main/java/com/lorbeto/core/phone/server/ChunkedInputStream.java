package com.lorbeto.core.phone.server;

import org.apache.http.impl.io.HttpTransportMetricsImpl;
import org.apache.http.impl.io.SessionInputBufferImpl;

import java.io.InputStream;

/**
 * Decodes an HTTP body sent with "Transfer-Encoding: chunked" to its payload bytes, using
 * httpcore's decoder.
 */
class ChunkedInputStream extends org.apache.http.impl.io.ChunkedInputStream {

    ChunkedInputStream(InputStream in) {
        super(bind(in));
    }

    private static SessionInputBufferImpl bind(InputStream in) {
        SessionInputBufferImpl buffer = new SessionInputBufferImpl(new HttpTransportMetricsImpl(), 8192);
        buffer.bind(in);
        return buffer;
    }
}
