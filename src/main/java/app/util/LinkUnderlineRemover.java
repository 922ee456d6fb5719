/*
 * Replaces every URL span in a TextView's text with a subclass that draws the link without an
 * underline, keeping each span's URL and range.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Links are redrawn without an underline.
 */
public class LinkUnderlineRemover {

    public static void removeLinkUnderlines(TextView textView) {
        // Copies the text into a new SpannableString so that its spans can be changed, and the
        // copy is set back at the end.
        Spannable spannable = new SpannableString(textView.getText());

        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan sp : urlSpans) {
            int start = spannable.getSpanStart(sp);
            int end = spannable.getSpanEnd(sp);
            String linkValue = sp.getURL();

            spannable.removeSpan(sp);
            spannable.setSpan(new NoUnderlineUrlSpan(linkValue), start, end, 0);
        }

        textView.setText(spannable);
    }

    private static class NoUnderlineUrlSpan extends URLSpan {
        public NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // The parent sets the link colour first; only the underline flag is turned off
            // afterwards.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }
}
