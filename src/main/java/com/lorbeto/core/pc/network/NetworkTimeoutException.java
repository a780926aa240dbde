package com.lorbeto.core.pc.network;

/**
 * A request to the PC side that brought no usable answer in time.
 */
public class NetworkTimeoutException extends Exception {

    public NetworkTimeoutException(String message) {
        super(message);
    }
}
