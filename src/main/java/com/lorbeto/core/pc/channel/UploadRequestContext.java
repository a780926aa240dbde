package com.lorbeto.core.pc.channel;

import com.lorbeto.core.HttpRequest;

import java.util.Map;

/**
 * The PC channel's upload adapter: the phone server's, built for the given server.
 */
class UploadRequestContext extends com.lorbeto.core.phone.server.UploadRequestContext {

    UploadRequestContext(PcWebServer server, Map<String, String> headers, HttpRequest request) {
        super(headers, request);
    }
}
