/*
 * Marker event with no data, posted by the exchange worker every time it ends.
 */
package com.lorbeto.core.importdata;

public class ExchangeAllFinishedEvent {
}
