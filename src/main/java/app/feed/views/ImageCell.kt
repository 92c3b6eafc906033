/*
 * A loading container that stacks a stretched image and a white, centred 22sp title over it. bind
 * loads the image and sets the title, using an empty string when the title is null. The cell fills
 * the width and takes half the second screen-size value as its height, so the context must be an
 * Activity.
 */
package app.feed.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.ui.widget.LoadingContainer
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.setAutomateTypeface
import app.util.loadImageByGlide
import com.elmerio.model.components.Settings

internal class ImageCell(context: Context) : LoadingContainer<Unit>(context, null) {

    val imageView: ImageView
    val label: TextView

    init {
        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }

        label = TextView(context).apply {
            setAutomateTypeface()
            textSize = 22F
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            layoutParams = LayoutParamsFactory.createFrameParams(width = LayoutSize.FILL, height = LayoutSize.FILL, gravity = Gravity.CENTER)
        }

        addView(imageView)
        // Added after the image so the title is drawn on top of it.
        addView(label)

        // Height is the second screen-size value halved with integer division: 1801 gives 900.
        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            defaultHeight = LayoutParamsFactory.getScreenSize(context as Activity).second / 2
        )
    }

    /**
     * Shows the section's image under its title. The position is the section's place in the feed.
     */
    internal fun bind(position: Int, settings: Settings) {
        imageView.loadImageByGlide(settings.image)
        label.text = settings.title.orEmpty()
    }
}
