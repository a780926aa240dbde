package com.lorbeto.importdata.event;

/**
 * Posted when a phone-exchange page leaves the exchange; the manager closes the connection.
 */
public class ExchangeDisconnectEvent {
}
