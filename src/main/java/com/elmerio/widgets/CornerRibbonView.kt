/*
 * Draws a corner ribbon: a filled band turned 45 degrees across one corner of a square view, with
 * one line of centered text on it. onMeasure turns the offset, paddings and label padding into
 * ribbonSize and sizes the view as a square of side ribbonSize times the square root of two.
 * onDraw uses ribbonSize and the label's measured half height to place the band and the text.
 * RibbonLabel holds the text and its paint, and configure swaps in new text, padding and offset
 * after construction.
 */
package com.elmerio.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.elmerio.model.singleton.AppSettingsHolder
import app.util.getButtonBackgroundColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import kotlin.math.sqrt

class CornerRibbonView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Fill paint for the band, with normal source-over blending and the button background color.
     */
    private val ribbonPaint: Paint
    private val label: RibbonLabel
    private val edgeMargin = getSizeInDpAsFloat(8f)
    private val strokePadding = getSizeInDpAsFloat(4f)
    /**
     * Distance from the corner to the band, kept as a var so configure can change it; it feeds
     * ribbonSize on the next measure pass.
     */
    private var ribbonOffset = getSizeInDpAsFloat(45f)
    private val diagonalFactor = sqrt(2.0).toFloat()
    /**
     * Half the band's base length, set only in onMeasure and zero until the first measure.
     */
    private var ribbonSize = 0

    /**
     * When true the band is rotated by -45 degrees instead of 45, which tilts it the other way.
     */
    var mirrored = false

    init {
        label = RibbonLabel()
        label.textPadding = getSizeInDpAsFloat(10f)
        label.initPaint(context)
        label.measureText()
        ribbonPaint = Paint()
        ribbonPaint.style = Paint.Style.FILL
        ribbonPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        ribbonPaint.isAntiAlias = true
        ribbonPaint.color = getButtonBackgroundColor()
    }

    companion object {

        /**
         * The text and padding must be set before initPaint, because initPaint copies textPadding
         * into the text size and then measures the text. Nothing here requests a new layout or
         * redraw.
         */
        @JvmStatic
        fun configure(
            view: CornerRibbonView,
            offerTitle: String,
            mirrored: Boolean,
            textPadding: Float = view.getSizeInDpAsFloat(12f),
            ribbonOffset: Float = view.getSizeInDpAsFloat(45f)
        ) {
            view.ribbonOffset = ribbonOffset
            view.mirrored = mirrored
            view.label.apply {
                text = offerTitle
                this.textPadding = textPadding
                initPaint(view.context)
                measureText()
            }

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Moves the origin to ribbonSize divided by root two on both axes. With offset 45, stroke
        // 4, edge 8 and padding 10, ribbonSize is 67, so the shift is about 47.4 and the view is
        // 94 square.
        val translation = ribbonSize / diagonalFactor
        canvas.save()
        canvas.translate(translation, translation) // positioning the ribbon at the top corner

        if (mirrored) canvas.rotate(-45f)
        else canvas.rotate(45f)

        // Using Path for geometric shape creation and filling
        val path = Path().apply {
            // The shape has a base from -ribbonSize to +ribbonSize on the rotated x axis and a top
            // edge at height h = stroke + edge + label padding, rounded down. Both top corners are
            // shifted left by h, so with h = 22 and ribbonSize 67 the top runs from -89 to 45.
            moveTo(-ribbonSize.toFloat(), 0f)
            lineTo(ribbonSize.toFloat(), 0f)
            lineTo(ribbonSize + -(strokePadding + edgeMargin + label.textPadding).toInt().toFloat(), -(strokePadding + edgeMargin + label.textPadding).toInt().toFloat())
            lineTo(-ribbonSize + -(strokePadding + edgeMargin + label.textPadding).toInt().toFloat(), -(strokePadding + edgeMargin + label.textPadding).toInt().toFloat())
            close()
        }

        canvas.drawPath(path, ribbonPaint)

        // Draw the text on the ribbon
        canvas.drawText(label.text!!, 0f, -(edgeMargin + label.textPadding / 2) + label.textHalfHeight, label.textPaint)

        // Restores the canvas so the translation and rotation do not leak into later drawing.
        canvas.restore()
    }

    /**
     * Holds the ribbon text and its paint. initPaint must run after textPadding is set, because
     * textPadding doubles as the text size.
     */
    class RibbonLabel {

        var text: String? = null
        var textPadding = 0f

        /**
         * Half the height of the text's bounding rectangle, which onDraw uses to center the text
         * vertically.
         */
        var textHalfHeight = 0f
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

        fun initPaint(context: Context) {
            textPaint.apply {
                textAlign = Paint.Align.CENTER
                textSize = textPadding

                color = AppSettingsHolder.instance.textJokerColor
                typeface = Typeface.create(
                    Typeface.createFromAsset(context.assets, "fonts/DINNextLTArabic-Regular.ttf"),
                    Typeface.NORMAL
                )
            }
            measureText()
        }

        fun measureText() {
            // A null text becomes an empty string, so the bounds call and onDraw never see null;
            // empty text gives a half height of 0.
            if (text == null) text = ""
            val bounds = Rect()
            textPaint.getTextBounds(text!!, 0, text!!.length, bounds)
            textHalfHeight = (bounds.height().toFloat() / 2)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The float sum is rounded down to whole pixels before it is stored.
        ribbonSize =
            (ribbonOffset + strokePadding + edgeMargin + label.textPadding).toInt()
        // The parent's measure specs are ignored, and the square is sized to fit the rotated band.
        val size = (ribbonSize * diagonalFactor).toInt()
        setMeasuredDimension(size, size)
    }
}
