package com.lorbeto.views.piechart;

/**
 * One slice value of a pie chart, with its index in the data set.
 */
public class Entry {
    final float value;
    final int index;

    public Entry(float value, int index) {
        this.value = value;
        this.index = index;
    }
}
