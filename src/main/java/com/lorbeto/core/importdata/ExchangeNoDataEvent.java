package com.lorbeto.core.importdata;

/**
 * 没有数据
 */
public class ExchangeNoDataEvent {

}
