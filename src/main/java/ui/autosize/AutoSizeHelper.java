/*
 * Shrinks a TextView's text size until the text fits the view's content width within its line
 * limit, and restores the starting size when turned off. The constructor records the starting size
 * and the line limit. setEnabled attaches a text watcher and a layout listener, and each of them
 * calls autoSize on every change. autoSize measures the displayed text with a private TextPaint
 * and runs the recursive bisection in findMaxTextSize when the text overflows. It then raises the
 * result to the maxTextSize floor, applies it, and notifies listeners if the view's size changed.
 * No automatic resizing happens until setEnabled(true) is called.
 */
package ui.autosize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoSizeHelper
{
    public TextView textView;

    public TextPaint textPaint;

    /**
     * Pixel size read from the view at construction; setEnabled(false) puts the view back to this
     * size.
     */
    public float originalTextSize;

    /**
     * Upper bound, in pixels, handed to each search; it starts equal to originalTextSize.
     */
    public float currentTextSize;

    /**
     * Line limit used for fitting. It is 1 under a single-line transformation and the view's max
     * lines otherwise. autoSize skips resizing when the limit is not positive or is
     * Integer.MAX_VALUE.
     */
    public int maxLines;

    /**
     * autoSize uses this as the smallest size it will apply; a smaller search result is raised to
     * it.
     */
    public float maxTextSize;


    /**
     * The search stops once its interval is narrower than this many pixels.
     */
    public float precision;

    /**
     * Tracks whether the listeners are attached; setEnabled acts only when this changes.
     */
    public boolean enabled;

    public boolean applying;

    /**
     * These listeners are created once so that the same instances can later be removed.
     */
    public TextWatcher textWatcher = new TextChangeListener();
    public View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    /**
     * While this is null, autoSize reports no size changes.
     */
    public ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * Receives the new and the previous pixel size after autoSize has changed the view's size.
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    /**
     * Reads the view's size and line limit only here, at construction.
     */
    public AutoSizeHelper(TextView textView) {
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;

        this.textView = textView;
        this.textPaint = new TextPaint();

        float newTextSize = textView.getTextSize();
        // originalTextSize is still 0 at this point, so this copies the view's size unless that
        // size is 0.
        if (originalTextSize != newTextSize) {
            originalTextSize = newTextSize;
        }

        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else {
            maxLines = textView.getMaxLines();
        }

        // Default floor of 8 scaled pixels; for example, a scaledDensity of 2 gives 16 px.
        maxTextSize = 8 * scaledDensity;
        currentTextSize = originalTextSize;
        precision = 0.5f;
    }

    /**
     * Converts size from the given TypedValue unit to pixels; for example, 10 sp at a
     * scaledDensity of 2 is 20 px. It re-runs autoSize only when the pixel value differs, and it
     * does so even while the helper is disabled.
     */
    public AutoSizeHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();

        // Falls back to the system resources when the view has no context.
        Resources r = context != null ? context.getResources() : Resources.getSystem();
        float sizeInPx = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        if (sizeInPx != maxTextSize) {
            maxTextSize = sizeInPx;

            autoSize();
        }

        return this;
    }

    /**
     * Turning on attaches both listeners and fits the text at once. Turning off detaches them and
     * restores originalTextSize in pixels. Passing the current state does nothing, so this method
     * never adds the listeners twice.
     */
    public AutoSizeHelper setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);

                autoSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    /**
     * Re-fits the text after each reported layout change, because a new width can change how many
     * lines fit.
     */
    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
            autoSize();
        }
    }
    /**
     * Re-fits the text on every text change; the before and after callbacks are left empty.
     */
    public class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            autoSize();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Fits the current text and applies the size, then reports any change. The old size is read
     * first so that listeners receive both values. When the line limit is unusable or the content
     * width is 0 or less, no size is applied.
     */
    public final void autoSize() {
        final float oldTextSize = textView.getTextSize();

        applying = true;
        TextView textView = this.textView;
        TextPaint textPaint = this.textPaint;
        float maxTextSize = this.maxTextSize;
        float currentTextSize = this.currentTextSize;
        int maxLines = this.maxLines;
        float precision = this.precision;


        boolean usable = maxLines > 0 && maxLines != Integer.MAX_VALUE;
        if (usable) {
            // Content width excludes the horizontal padding; a view that has not been laid out yet
            // has width 0 and is skipped.
            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

            if (width > 0) {
                CharSequence text = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();

                // Measures the text as it is displayed after its transformation, not the raw text.
                if (method != null) {
                    text = method.getTransformation(text, textView);
                }

                Context context = textView.getContext();
                Resources r = context == null ? Resources.getSystem() : context.getResources();
                DisplayMetrics displayMetrics = r.getDisplayMetrics();

                // Works on a copy of the view's paint, so measuring never changes the paint the
                // view draws with.
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(currentTextSize);

                // For a single line, a direct width measurement decides whether the text
                // overflows. The search then runs from 0 up to currentTextSize.
                if (maxLines == 1 && textPaint.measureText(text, 0, text.length()) > width) {
                    float widthLimit  = Float.valueOf(width);
                    currentTextSize = findMaxTextSize(text, textPaint, widthLimit, maxLines, 0, currentTextSize, precision, displayMetrics);
                } else {
                    // Applying COMPLEX_UNIT_PX returns the value unchanged, so this sets
                    // currentTextSize in pixels. StaticLayout then wraps the text at the content
                    // width so the lines can be counted.
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentTextSize, displayMetrics));
                    StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                    if (layout.getLineCount() > maxLines) {
                        currentTextSize = findMaxTextSize(text, textPaint, width, maxLines, 0, currentTextSize, precision, displayMetrics);
                    }
                }
                // Use new currentTextSize
                float finalTextSize;

                // Raises results below the floor; for example, a fitted 12 px with a 16 px floor
                // becomes 16 px, even if the text then overflows.
                if (currentTextSize < maxTextSize) {
                    finalTextSize = maxTextSize;
                } else {
                    finalTextSize = currentTextSize;
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTextSize);
            }
        }
        applying = false;

        final float newTextSize = textView.getTextSize();

        // Compares with the size read at the start, so listeners fire only when the size actually
        // changed.
        if (newTextSize != oldTextSize && listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(newTextSize, oldTextSize);
            }
        }
    }

    /**
     * Bisects between minSize and maxSize by recursion. Each call sets textPaint to the midpoint
     * seed. It moves the lower bound up when the text uses fewer lines or is narrower than width,
     * and moves the upper bound down when it needs more lines or is wider. Example, for a single
     * line drawn 5 px wide per pixel of size, with width 90 and range 0–40: the seeds are 20, 10,
     * 15, 17.5, 18.75, 18.125, 17.8125 and 17.96875. In the last call the range 17.8125–18.125 is
     * under 0.5, so 17.8125 is returned.
     */
    public static float findMaxTextSize(CharSequence text, TextPaint textPaint,
                                         float width, int maxLines, float minSize, float maxSize,
                                         float precision, DisplayMetrics metrics) {
        float seed = (minSize + maxSize) / 2;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, seed, metrics));

        int lineCount = 1;
        StaticLayout layout = null;

        // Single-line calls skip the layout and treat the line count as 1, so width alone decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,true);
            lineCount = layout.getLineCount();
        }

        // Too many lines means the search continues below seed, or gives up with minSize once the
        // range is narrower than precision.
        if (lineCount > maxLines) {
            boolean atBottom = (maxSize - minSize) < precision;
            if (atBottom) {
                return minSize;
            } else {
                return findMaxTextSize(text, textPaint, width, maxLines, minSize, seed, precision, metrics);
            }
        } else if (lineCount < maxLines) {
            // Fewer lines than the limit leaves room to grow, so the upper half is searched.
            return findMaxTextSize(text, textPaint, width, maxLines, seed, maxSize, precision, metrics);
        }


        // With exactly maxLines lines, the widest line decides.
        float maxLineWidth = 0;

        if (maxLines == 1) {
            maxLineWidth = textPaint.measureText(text, 0, text.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }

        // minSize only ever rises to a seed that fit, so the returned value is either a tried size
        // that fit or the starting lower bound. An exact width match returns the seed itself.
        if ((maxSize - minSize) < precision) {
            return minSize;
        } else if (maxLineWidth > width) {
            return findMaxTextSize(text, textPaint, width, maxLines, minSize, seed, precision, metrics);
        } else if (maxLineWidth < width) {
            return findMaxTextSize(text, textPaint, width, maxLines, seed, maxSize, precision, metrics);
        } else {
            return seed;
        }
    }

}
