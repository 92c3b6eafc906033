/*
 * Draws a single font glyph as a Drawable: the constructor prepares a centered, anti-aliased Paint
 * with a typeface from assets/fonts, and draw() renders iconCode with it on every call.
 */
package app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

class IconFontDrawable(
    val context: Context,
    private val iconCode: Int,
    color: Int,
    textSize: Float,
    fontFamily: String
) :
    Drawable() {
    private val paint: Paint

    init {
        paint = Paint()
        paint.setTextSize(
            textSize
        )
        // A missing font file makes createFromAsset throw while this object is constructed.
        val typeface = Typeface.createFromAsset(
            context.assets,
            "fonts/$fontFamily"
        )
        paint.typeface = Typeface.create(typeface, Typeface.NORMAL)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        // toChars gives one or two chars, so code points above U+FFFF draw too.
        val text = String(Character.toChars(iconCode))
        // textAlign CENTER centers the glyph on x; the baseline sits at height/1.2, e.g. 60 px for
        // 72 px bounds.
        canvas.drawText(
            text,
            bounds.width() / 2f,
            bounds.height() / 1.2f,
            paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
