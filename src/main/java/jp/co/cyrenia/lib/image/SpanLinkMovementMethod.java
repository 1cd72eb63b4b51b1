/*
 * Sends taps on URL spans to an optional UriClickListener instead of the span's own action. Each
 * touch is mapped to a character offset: on down the touched link is selected, and on up a URLSpan
 * goes to the listener if one is set, while any other clickable span runs its onClick.
 */
package jp.co.cyrenia.lib.image;

import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class SpanLinkMovementMethod extends LinkMovementMethod {

	UriClickListener clickListener;

    public SpanLinkMovementMethod() {
    	clickListener = null;
    }

    public final void setClickListener(UriClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch into layout coordinates: a tap at y=50 with 10 px top padding and
            // 100 px scrolled lands at layout y=140.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // When several spans overlap the offset, only the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if ((link[0] instanceof URLSpan && clickListener != null)) {
                        URLSpan urlSpan = (URLSpan) link[0];
                        Uri createdUri = Uri.parse(urlSpan.getURL());
                        clickListener.onUriClicked(createdUri);
                    }
                    else
                    {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                // Touches outside any link clear the selection and go to the default handling.
                Selection.removeSelection(buffer);
            }
        }        return super.onTouchEvent(widget, buffer, event);
    }
}
