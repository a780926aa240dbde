package com.lorbeto.core.pc.network;

/**
 * A request to the PC side that failed: the server answered with an error, or the connection broke.
 */
public class NetworkErrorException extends Exception {

    public NetworkErrorException(String message) {
        super(message);
    }

    public NetworkErrorException(Throwable cause) {
        super(cause);
    }
}
