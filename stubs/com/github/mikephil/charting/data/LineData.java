// Stand-in for MPAndroidChart's LineData (not served here): the line that a LineChart draws.
package com.github.mikephil.charting.data;

public class LineData {
    /**
     * Holds exactly one data set, while the library's LineData holds a list of them.
     */
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
