// Stand-in for MPAndroidChart's LineChart (not served here): a view that draws the line of its
// entries, scaled to fit, with the label and description as text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

/**
 * Extends View, not ViewGroup as MPAndroidChart's LineChart does, and draws only the line, the
 * data-set label and the description. The library's chart also draws axes, a grid and a legend.
 */
public class LineChart extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Description description;
    private boolean dragEnabled, scaleEnabled;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.rgb(0xCC, 0x33, 0x33));
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(3);
        text.setColor(Color.DKGRAY);
        text.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Both flags are stored but never read. This view handles no touch, so dragging and
     * pinch-zooming never happen, unlike in the library.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            // With no data this view draws nothing, where the library's chart shows its no-data
            // text.
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        float pad = 40, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = pad + (maxX > minX ? (e.getX() - minX) / (maxX - minX) : 0.5f) * w;
            float y = pad + (maxY > minY ? 1 - (e.getY() - minY) / (maxY - minY) : 0.5f) * h;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, line);
        canvas.drawText(data.getDataSet().getLabel(), pad, pad - 8, text);
        if (description != null) {
            canvas.drawText(description.getText(), getWidth() - pad - text.measureText(description.getText()), getHeight() - 8, text);
        }
    }
}
