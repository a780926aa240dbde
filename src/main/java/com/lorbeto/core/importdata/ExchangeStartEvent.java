package com.lorbeto.core.importdata;

/**
 * 开始交换
 */
public class ExchangeStartEvent {
}
