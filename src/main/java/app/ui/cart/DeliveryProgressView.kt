/*
 * Draws a rounded progress bar: a full-width track, then a fill over it whose width follows the
 * stored percentage. The fill grows from the left, or from the right in RTL layouts.
 */
package app.ui.cart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Rounded horizontal bar of the cart's free-shipping progress: a light track filled from the
 * start edge to [setProgress] percent (0..100) in [progressColor].
 */
class DeliveryProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var progress = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val rect = RectF()

    /**
     * Setting the color redraws the bar right away.
     */
    var progressColor: Int
        get() = progressPaint.color
        set(value) {
            progressPaint.color = value
            invalidate()
        }

    fun setProgress(value: Float) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height gives fully round ends.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // For example, a width of 200 at 25 percent fills 50 pixels. At 0 nothing beyond the track
        // is drawn.
        val filled = width * progress / 100f
        if (filled <= 0f) return
        // In RTL the fill is anchored to the right edge, so 50 pixels of a 200-pixel bar span 150
        // to 200.
        if (layoutDirection == LAYOUT_DIRECTION_RTL) rect.set(width - filled, 0f, width.toFloat(), height.toFloat())
        else rect.set(0f, 0f, filled, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
