// Stand-in for HtmlTextView (no registry here serves it): a TextView whose setHtml renders the
// markup with Html.fromHtml.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plain Html.fromHtml is used, without the library's own handler for extra tags such as lists.
     */
    public void setHtml(String html) {
        setText(Html.fromHtml(html));
    }
}
