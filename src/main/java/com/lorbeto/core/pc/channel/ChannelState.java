package com.lorbeto.core.pc.channel;

/**
 * Where the PC web server stands with a browser: no browser yet, waiting for the direct-connect
 * link, waiting for the phone user to accept, or connected directly or in offline mode.
 */
public enum ChannelState {
    INITIAL, WAITING, VERIFYING, DIRECT, OFFLINEMODE
}
