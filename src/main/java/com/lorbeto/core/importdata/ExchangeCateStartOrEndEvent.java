/*
 * Event that marks the worker starting (start true) or finishing (start false) one category of the
 * exchange.
 */
package com.lorbeto.core.importdata;

public class ExchangeCateStartOrEndEvent {

    private String cate;
    private boolean start;

    public ExchangeCateStartOrEndEvent(String cate, boolean start) {
        this.cate = cate;
        this.start = start;
    }

    public String getCate() {
        return cate;
    }

    public boolean isStart() {
        return start;
    }
}
