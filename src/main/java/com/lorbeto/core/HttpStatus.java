package com.lorbeto.core;

import fi.iki.elonen.NanoHTTPD;

/**
 * The HTTP statuses the web servers answer with, each backed by NanoHTTPD's own.
 */
public enum HttpStatus implements NanoHTTPD.Response.IStatus {
    OK(NanoHTTPD.Response.Status.OK),
    PARTIAL_CONTENT(NanoHTTPD.Response.Status.PARTIAL_CONTENT),
    REDIRECT(NanoHTTPD.Response.Status.REDIRECT),
    NOT_MODIFIED(NanoHTTPD.Response.Status.NOT_MODIFIED),
    BAD_REQUEST(NanoHTTPD.Response.Status.BAD_REQUEST),
    FORBIDDEN(NanoHTTPD.Response.Status.FORBIDDEN),
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND),
    RANGE_NOT_SATISFIABLE(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE),
    INTERNAL_ERROR(NanoHTTPD.Response.Status.INTERNAL_ERROR);

    private final NanoHTTPD.Response.Status status;

    HttpStatus(NanoHTTPD.Response.Status status) {
        this.status = status;
    }

    @Override
    public String getDescription() {
        return status.getDescription();
    }

    @Override
    public int getRequestStatus() {
        return status.getRequestStatus();
    }
}
