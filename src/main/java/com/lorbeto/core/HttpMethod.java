package com.lorbeto.core;

/**
 * Request methods, named as NanoHTTPD names the ones it parses.
 */
public enum HttpMethod {
    GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH,
    PROPFIND, PROPPATCH, MKCOL, MOVE, COPY, LOCK, UNLOCK
}
