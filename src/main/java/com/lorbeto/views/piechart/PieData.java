package com.lorbeto.views.piechart;

import java.util.List;

/**
 * What a PieChart draws: the entries and the data set that colours them.
 */
public class PieData {
    final List<Entry> entries;
    final PieDataSet dataSet;

    public PieData(List<Entry> entries, PieDataSet dataSet) {
        this.entries = entries;
        this.dataSet = dataSet;
    }

    final float getTotal() {
        float total = 0;
        for (Entry e : entries) {
            total += e.value;
        }
        return total;
    }
}
