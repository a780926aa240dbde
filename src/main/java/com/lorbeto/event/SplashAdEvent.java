package com.lorbeto.event;

/**
 * Delivered to the main screen for the splash page.
 */
public class SplashAdEvent {
}
