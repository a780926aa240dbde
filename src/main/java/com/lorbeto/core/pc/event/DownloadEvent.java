/*
 * Declares an empty event class that holds no data and defines no behavior.
 */
package com.lorbeto.core.pc.event;

public class DownloadEvent {

}
