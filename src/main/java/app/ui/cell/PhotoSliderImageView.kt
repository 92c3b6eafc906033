/*
 * Builds a rounded image view for a photo slider, sized once in the constructor from the width of
 * the hosting Activity's display and filled later through setData. The constructor first works out
 * a default height from the dimension design. It then chooses layout params from the slider design
 * and the theme type read from AppSettingsHolder. The context must be an Activity, because it is
 * cast to one to read the display metrics.
 */
package app.ui.cell

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.model.components.Settings
import com.elmerio.model.singleton.AppSettingsHolder
import app.util.LayoutSize
import app.util.getSizeInDPAsFloat
import app.util.getSizeInPX
import app.util.loadImageByGlide
import app.util.setRoundedCorners

class PhotoSliderImageView : ShapeableImageView {

    constructor(context: Context, sliderDesign: Settings.PhotosSliderDesign?, dimensionDesign: Settings.ImageDimensionDesign?) : super(context)
    {
        val isMenuTheme = (AppSettingsHolder.singletonAppData.themeType == AppData.ThemeType.menu )
        // The height depends on the screen width. On a 1080 px wide screen, a horizontal design
        // gives 1080 / 2.25 = 480 px, and any other design gives 1080 / 1.5 = 720 px.
        var defaultHeight = if(dimensionDesign == Settings.ImageDimensionDesign.horizontal ) {
            (context as Activity).run {
                val displayMetrics = DisplayMetrics()
                val windowManager = windowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                (displayMetrics.widthPixels / 2.25).toInt()
            }
        }
        else{
            (context as Activity).run {
                val displayMetrics = DisplayMetrics()
                val windowManager = windowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                (displayMetrics.widthPixels / 1.5).toInt()
            }
        }
        // The menu theme crops the image to fill the view. Other themes use FIT_XY, which
        // stretches the bitmap to the view bounds and may change its aspect ratio.
        scaleType = if (isMenuTheme ) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
        val params: FrameLayout.LayoutParams
        // With the menu theme the height is FILL. Otherwise it falls back to defaultHeight. The
        // trailing 0 is the FrameLayout gravity.
        if (sliderDesign != null && sliderDesign == Settings.PhotosSliderDesign.wide ) {
            val displayMetrics = DisplayMetrics()
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val w = displayMetrics.widthPixels
            // wide slider items take 90% of the screen width
            val width =  getSizeInPX(w - (w*.10).toFloat())
            val height = if(isMenuTheme ) LayoutSize.FILL else LayoutSize.NONE
            params = FrameLayout.LayoutParams(
                width,
                if (height == LayoutSize.NONE) defaultHeight else height.value,
                0
            )
        } else {
            val width = LayoutSize.FILL
            // The width here is always FILL, so the NONE check below never yields 0. The menu
            // theme reuses FILL for the height as well.
            val height = if (isMenuTheme ) width else LayoutSize.NONE
            params = FrameLayout.LayoutParams(
                if (width == LayoutSize.NONE) 0 else width.value,
                if (height == LayoutSize.NONE) defaultHeight else height.value,
                0
            )
        }
        layoutParams = params

        // All four corners get an 8 dp radius for every design except wide, including when
        // sliderDesign is null.
        if(sliderDesign != Settings.PhotosSliderDesign.wide) {
            val radius = getSizeInDPAsFloat(8f)
            setRoundedCorners(radius, radius, radius, radius)
        }
    }


    /**
     * Only the image field of the item is used.
     */
    internal fun setData(item: Settings.PhotoItem) {
        loadImageByGlide(item.image)
    }
}
