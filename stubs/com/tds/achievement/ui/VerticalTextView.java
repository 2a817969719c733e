// Stand-in for the achievements SDK's VerticalTextView (not in the first commit): in portrait
// (vertical) mode its text runs top to bottom, one character a line.
package com.tds.achievement.ui;

import android.content.Context;
import android.widget.TextView;

public class VerticalTextView extends TextView {
    private final boolean vertical;

    public VerticalTextView(Context context, boolean vertical) {
        super(context);
        this.vertical = vertical;
    }

    public void setCustomText(String text) {
        if (!vertical) {
            setText(text);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) sb.append('\n');
            sb.append(text.charAt(i));
        }
        setText(sb);
    }
}
