/*
 * Event carrying a category key and how many items it holds, posted once per category while the
 * exchange JSON is parsed.
 */
package com.lorbeto.core.importdata;

public class ExchangeCateCountEvent {
    private String cate;
    private int count;

    public ExchangeCateCountEvent(String cate, int count) {
        this.cate = cate;
        this.count = count;
    }

    public String getCate() {
        return cate;
    }

    public int getCount() {
        return count;
    }
}
