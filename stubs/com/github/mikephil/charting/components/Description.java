// Stand-in for MPAndroidChart's Description (not served here): the text in a chart's corner.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Empty by default, while the library's Description starts as "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
