package com.lorbeto.views.piechart;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie chart with their colours, which pair with the entries by index and repeat
 * when there are fewer colours than entries.
 */
public class PieDataSet {
    final List<Entry> entries;
    List<Integer> colors = new ArrayList<Integer>();
    float sliceSpace;

    public PieDataSet(List<Entry> entries) {
        this.entries = entries;
    }

    /**
     * The gap between neighbouring slices, in degrees.
     */
    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    final int getColor(int index) {
        return colors.isEmpty() ? 0xFF808080 : colors.get(index % colors.size());
    }
}
