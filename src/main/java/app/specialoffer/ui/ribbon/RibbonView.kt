/*
 * Draws a filled corner ribbon band, turned 45 degrees, that carries the localized special-offer
 * label in white. onMeasure works out the band's half-length from the ribbon size, padding, margin
 * and text size, and reports a square √2 times that. onDraw moves the origin into that square,
 * rotates the canvas, fills a four-sided band and centers the label on it. size is set only in
 * onMeasure, so that must run before onDraw.
 */
package app.specialoffer.ui.ribbon

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import app.util.getSizeInDPAsFloat
import com.elmerio.mokabalalwancom.R
import java.util.Locale
import kotlin.math.sqrt

class RibbonView @JvmOverloads constructor(
    context: Context
) : View(context) {
    private val diagonal = sqrt(2.0).toFloat()
    /**
     * Half-length of the band's bottom edge and the basis of the measured square; it is 0 until
     * onMeasure runs.
     */
    private var size: Int = 0

    private val ribbonSize: Float = getSizeInDPAsFloat(22f)
    private val padding: Float = getSizeInDPAsFloat(4f)
    private val margin: Float = getSizeInDPAsFloat(8f)
    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        isAntiAlias = true
        color = 0xFFE35D5D.toInt()
    }
    private val text: RibbonText = RibbonText().apply {
        label = context.getString(R.string.special_offer)
        textSize = getSizeInDPAsFloat(10f)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = this.textSize
        textPaint.color = this.color
        textPaint.typeface = Typeface.create(Typeface.createFromAsset(context.assets, "fonts/DINNextLTArabic-Regular.ttf"), Typeface.NORMAL)
        measure()
        measure()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Dividing by √2 gives the origin of the band; with size 44, pos is about 31.1.
        val pos = (size / diagonal)

        canvas.apply {
            save()
            // Move to the corner and turn the band diagonally, mirrored for Arabic
            translate(pos, pos)
            // The default locale is read on every draw, so a locale change shows at the next
            // redraw.
            if (Locale.getDefault().language == "ar") {
                rotate(-45F)
            } else {
                rotate(45F)
            }

            // Trapezoid band whose height fits the label plus its spacing
            val drawnPath = Path().apply {
                moveTo(-size.toFloat(), 0f)
                lineTo(size.toFloat(), 0f)
                // With padding 4, margin 8 and text size 10, offset is -22. The bottom edge then
                // runs from x -44 to 44 at y 0, and the top edge from -66 to 22 at y -22, each 88
                // long.
                val offset = ((padding + margin + text.textSize).toInt() * -1).toFloat()
                lineTo(size + offset, offset)
                lineTo(-size.toFloat() + offset, offset)
                close()
            }

            drawPath(drawnPath, paint)
            // The CENTER alignment centers the label on x 0. Its y is baseline minus (textSize/2 +
            // margin), so with text size 10 and margin 8 it is 13 above the half-height baseline,
            // which keeps it inside the band above y 0.
            drawText(
                text.label!!,
                0f,
                text.baseline + ((text.textSize / 2 + margin) * -1),
                text.textPaint
            )
            restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are ignored. With converted sizes 22, 4, 8 and 10, size is 44
        // and the square side is (44 × 1.414).toInt() = 62.
        this.size = (ribbonSize + padding + margin + text.textSize).toInt()

        val realSize: Int = (this.size * diagonal).toInt()
        setMeasuredDimension(realSize, realSize)
    }

    private class RibbonText {
        var label: String? = null
        var textSize: Float = 0f
        var baseline: Float = 0f
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        var color = Color.WHITE

        fun measure() {
            // A null label becomes empty so that getTextBounds always receives a string.
            if (label == null)
                label = ""

            val rect = Rect()
            textPaint.getTextBounds(label, 0, label!!.length, rect)
            // Half the label's bound height, used in onDraw to center the label vertically on the
            // band.
            baseline = (rect.height().toFloat() / 2)
        }
    }
}
