/*
 * Clips the image to a rounded rectangle spanning the whole view before ImageView draws it;
 * withRound sets the corner radius and fullRound picks all four corners or only the top two.
 */
package com.elmerio.view.roundRectCornerImageView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

@SuppressLint("AppCompatCustomView", "ViewConstructor")
open class RoundRectCornerImageView(context: Context, attributeSet: AttributeSet?) :
    ImageView(context, attributeSet) {

    /**
     * Radius in pixels, used for both x and y of each rounded corner; 0 leaves the corners square.
     */
    var withRound = 0F
    var fullRound: Boolean = false
    private lateinit var rect: RectF
    private val path = Path()

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The path field is reused across draws, so it must be cleared or every frame would add
        // another rounded rectangle to the clip.
        path.reset()
        // radii run top-left, top-right, bottom-right, bottom-left; without fullRound only the top corners are rounded
        path.addRoundRect(
            rect, if (fullRound) floatArrayOf(
                withRound, withRound,
                withRound, withRound,
                withRound, withRound,
                withRound, withRound
            ) else floatArrayOf(
                withRound, withRound,
                withRound, withRound,
                0f, 0f,
                0f, 0f
            ), Path.Direction.CW
        )
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }

}
