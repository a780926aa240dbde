package com.lorbeto.core;

/**
 * Posted when the app exits; every part that holds a connection, a receiver or a screen closes it.
 */
public class ExitAppEvent {
}
