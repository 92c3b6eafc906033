package app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that the user can zoom with two fingers (1x to 4x, around the fingers) and pan while
 * zoomed. A double tap is not handled; scaling back to 1x restores the fitted image.
 */
class ZoomableImageView(context: Context) : AppCompatImageView(context) {

    private val zoomMatrix = Matrix()
    private var zoom = 1f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The clamp applies to the product. At zoom 3.5 a scaleFactor of 1.5 gives 4 / 3.5,
            // about 1.14, so zoom stays within 1..4.
            val factor = (zoom * detector.scaleFactor).coerceIn(1f, 4f) / zoom
            zoom *= factor
            // Back at 1x the view returns to FIT_CENTER, and the next zoom starts again from the
            // fitted image.
            if (zoom == 1f) {
                scaleType = ScaleType.FIT_CENTER
            } else {
                if (scaleType != ScaleType.MATRIX) {
                    // Copying the current matrix first keeps the fitted position as the starting
                    // point, so the image does not jump.
                    zoomMatrix.set(imageMatrix)
                    scaleType = ScaleType.MATRIX
                }
                zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
                imageMatrix = zoomMatrix
            }
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Panning pauses during a pinch so the translation and the scale do not compete.
            MotionEvent.ACTION_MOVE -> if (zoom > 1f && !scaleDetector.isInProgress) {
                zoomMatrix.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = zoomMatrix
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When one finger lifts, the remaining finger becomes the pan anchor, so the image
                // does not jump.
                val keep = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(keep)
                lastY = event.getY(keep)
            }
        }
        // While zoomed the view keeps the gesture, so the slider does not page under the finger.
        parent?.requestDisallowInterceptTouchEvent(zoom > 1f)
        // Returning true keeps the move events coming for panning.
        return true
    }
}
