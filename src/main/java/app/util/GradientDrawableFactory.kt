/*
 * Builds rectangle GradientDrawables with a stroke, a corner radius and an optional fill;
 * createStrokeDrawable builds the same drawable through createGradient and then replaces the
 * shape.
 */
package app.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object GradientDrawableFactory {


    fun createGradient(strokeWidth: Int = 0, strokeColor: Int = Color.WHITE,corner:Float=0f,solidColor:Int=0): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(strokeWidth, strokeColor)
        drawable.cornerRadius = corner
        // 0 means no fill, so fully transparent black cannot be requested as a solid color.
        if (solidColor!=0){
            drawable.setColor(ColorStateList.valueOf(solidColor))
        }
        return drawable
    }

    /**
     * A stroked shape (0 is a rectangle); a solidColor of 0 leaves it without a fill, the same as
     * createGradient.
     */
    fun createStrokeDrawable(shape: Int = GradientDrawable.RECTANGLE, strokeWidth: Int, strokeColor: Int, corner: Float, solidColor: Int = 0): GradientDrawable {
        return createGradient(strokeWidth, strokeColor, corner, solidColor).apply {
            // Example: shape OVAL with corner 8f gives a plain oval, since a corner radius only
            // affects rectangles.
            this.shape = shape
        }
    }
}
