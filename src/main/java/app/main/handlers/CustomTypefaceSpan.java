/*
 * Text span that draws and measures text with a given Typeface, faking bold or italic when the
 * paint's previous typeface had a style the new one lacks.
 */
package app.main.handlers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        this.typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyTypeface(tp, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle = 0;
        final Typeface old = paint.getTypeface();
        if (old != null) {
            oldStyle = old.getStyle();
        }

        // Keeps only the styles the old typeface had and the new one lacks; e.g. old BOLD_ITALIC
        // (3) and new BOLD (1) give 3 & ~1 = 2, ITALIC, so only the skew is applied.
        int fakeStyle = oldStyle & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
