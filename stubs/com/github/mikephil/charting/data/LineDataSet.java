// Stand-in for MPAndroidChart's LineDataSet (not served here): the entries of one line and its label.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
