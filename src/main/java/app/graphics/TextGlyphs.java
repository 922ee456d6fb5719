/*
 * Decides whether a Paint can draw a string with a real glyph. On API 23 and later it asks Paint
 * directly. Earlier versions use a width and bounds heuristic that compares the string against a
 * fixed two-char reference string measured with the same Paint. getRectPair supplies scratch Rects
 * kept once per thread.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.util.Pair;

public final class TextGlyphs {
    private static final ThreadLocal<Pair<Rect, Rect>> rectPairCache = new ThreadLocal<>();

    public static boolean hasGlyph(Paint paint, String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return paint.hasGlyph(string);
        }

        final int length = string.length();
        // A lone whitespace char counts as present without measuring, since it draws nothing that
        // could be compared.
        if (length == 1 && Character.isWhitespace(string.charAt(0))) {
            return true;
        }

        float missingGlyphWidth = paint.measureText("\uDB3F\uDFFD");
        float emWidth = paint.measureText("m");
        float stringWidth = paint.measureText(string);

        // Zero width, which includes the empty string, is treated as not drawable.
        if (stringWidth == 0) {
            return false;
        }

        // For several code points the whole string must be at most two "m" widths and narrower
        // than the sum of its code points measured one by one; otherwise it is reported missing.
        if (string.codePointCount(0, string.length()) > 1) {
            if (stringWidth > emWidth * 2) {
                return false;
            }

            float sumWidths = 0;
            for (int i = 0; i < length; ) {
                int codePoint = Character.codePointAt(string, i);
                int charCount = Character.charCount(codePoint);
                sumWidths += paint.measureText(string, i, i + charCount);
                i += charCount;
            }
            if (stringWidth >= sumWidths) {
                return false;
            }
        }

        // A width different from the reference string's means it is drawn differently; equal
        // widths fall through to comparing text bounds, where identical bounds count as missing.
        if (stringWidth != missingGlyphWidth) {
            return true;
        }

        Pair<Rect, Rect> r = getRectPair();
        paint.getTextBounds("\uDB3F\uDFFD", 0, 2, r.first);
        paint.getTextBounds(string, 0, length, r.second);
        return !r.first.equals(r.second);
    }

    /**
     * Returns this thread's Rect pair, emptied before reuse; callers must not keep the Rects
     * across calls on the same thread.
     */
    private static Pair<Rect, Rect> getRectPair() {
        Pair<Rect, Rect> r = rectPairCache.get();
        if (r == null) {
            r = new Pair<>(new Rect(), new Rect());
            rectPairCache.set(r);
        } else {
            r.first.setEmpty();
            r.second.setEmpty();
        }
        return r;
    }
}
