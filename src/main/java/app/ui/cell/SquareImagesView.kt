/*
 * Builds a square-images cell by inflating cell_square_images into itself and sizing it from the
 * width of the Activity's display. The construction step also rounds the corners of the image.
 * bindItem loads the item's image and decides whether to show the title. When the title is shown,
 * setRulesForTvTitle gives it a white background with rounded corners. It also anchors the frame
 * layout to the top or the bottom of main_view, depending on the design. The context must be an
 * Activity for the casts to succeed.
 */
package app.ui.cell

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.components.Settings
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getCornerRadii
import app.util.getSizeInDPAsFloat
import app.util.loadImageByGlide
import app.util.isHidden
import app.util.setRoundedCorners

class SquareImagesView(context: Context,
                       dimensionDesign: Settings.ImageDimensionDesign?,
                       countDesign : Settings.CountSquareImagesDesign?
) : ConstraintLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cell_square_images, this)

        // cell height is derived from the screen width
        val defaultHeight: Number = if(countDesign == Settings.CountSquareImagesDesign.single ) {
            // A single horizontal image is half as tall as the screen is wide, for example 1080 /
            // 2 = 540 px. Any other single image is as tall as the screen is wide (1080 px).
            if(dimensionDesign == Settings.ImageDimensionDesign.horizontal )
                (context as Activity).run {
                    val displayMetrics = DisplayMetrics()
                    val windowManager = (context as Activity).windowManager
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics.widthPixels / 2
                }
            else
                (context as Activity).run {
                    val displayMetrics = DisplayMetrics()
                    val windowManager = (context as Activity).windowManager
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics.widthPixels / 1
                }
        }
        else{
            // For multiple images, a horizontal design also gives width / 2, while other designs
            // give width / 1.5 as a Double, for example 720.0. This mix of Int and Double is why
            // defaultHeight is typed as Number.
            if(dimensionDesign == Settings.ImageDimensionDesign.horizontal )
                (context as Activity).run {
                    val displayMetrics = DisplayMetrics()
                    val windowManager = (context as Activity).windowManager
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics.widthPixels / 2
                }
            else
                (context as Activity).run {
                    val displayMetrics = DisplayMetrics()
                    val windowManager = (context as Activity).windowManager
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics.widthPixels / 1.5
                }
        }
        // The compared values are identical, so the height is always defaultHeight.toInt(), which
        // truncates a Double result. The width is always FILL.
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value,
            if(LayoutSize.NONE==LayoutSize.NONE) defaultHeight.toInt() else
            LayoutSize.NONE.value)

        // The radius is applied once at construction, and bindItem does not change it.
        val radius = getSizeInDPAsFloat(8f)
        val roundedImg = findViewById<ShapeableImageView>(R.id.rounder_image)
        roundedImg.setRoundedCorners(radius,radius,radius,radius)
    }

    /**
     * Each design rounds a different corner pair of the title background. title_down pins the
     * frame layout's top to main_view's top, and title_up pins its bottom to main_view's bottom.
     * title_none only hides the title, but it still receives the background and the start/end
     * constraints below.
     */
    private fun setRulesForTvTitle(design: Settings.SquareImagesDesign?)  {

        val radius = getSizeInDPAsFloat(8f)
        val backgroundWithRoundedCorners = GradientDrawableFactory.createGradient(solidColor = Color.WHITE)

        when(design){
            Settings.SquareImagesDesign.title_down->{
                backgroundWithRoundedCorners.cornerRadii = getCornerRadii(0f, 0f, radius, radius)
                LayoutParamsFactory.connectConstraint(findViewById<ConstraintLayout>(R.id.main_view), findViewById<FrameLayout>(R.id.frame_layout).id, findViewById<ConstraintLayout>(R.id.main_view).id, ConstraintSet.TOP, ConstraintSet.TOP)
            }
            Settings.SquareImagesDesign.title_up->{
                backgroundWithRoundedCorners.cornerRadii = getCornerRadii(radius, radius, 0f, 0f)
                LayoutParamsFactory.connectConstraint(findViewById<ConstraintLayout>(R.id.main_view), findViewById<FrameLayout>(R.id.frame_layout).id, findViewById<ConstraintLayout>(R.id.main_view).id, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM)
            }
            Settings.SquareImagesDesign.title_none->{
                findViewById<ElmerioTextView>(R.id.tv_title).isHidden(true)
            }
            else->{}
        }

        // This background and the start/end constraints are set for every design, null and
        // unlisted values included.
        findViewById<ElmerioTextView>(R.id.tv_title).background = backgroundWithRoundedCorners
        // stretch the title across the whole width of the cell
        LayoutParamsFactory.connectConstraint(findViewById<ConstraintLayout>(R.id.main_view), findViewById<ElmerioTextView>(R.id.tv_title).id, findViewById<ConstraintLayout>(R.id.main_view).id, ConstraintSet.END, ConstraintSet.END)
        LayoutParamsFactory.connectConstraint(findViewById<ConstraintLayout>(R.id.main_view), findViewById<ElmerioTextView>(R.id.tv_title).id, findViewById<ConstraintLayout>(R.id.main_view).id, ConstraintSet.START, ConstraintSet.START)
    }

    /**
     * A null item changes nothing. A null image keeps whatever the image view already shows. The
     * title is shown only when the link label is non-empty and the design is not title_none, and
     * every such bind reapplies setRulesForTvTitle.
     */
    fun bindItem(item: Settings.PhotoItem?, design: Settings.SquareImagesDesign?) {
        item?.let {
            it.image?.let {
                findViewById<ShapeableImageView>(R.id.rounder_image).loadImageByGlide(img = it)
            }

            if (it.link?.label?.isNotEmpty() == true && design != Settings.SquareImagesDesign.title_none) {
                setRulesForTvTitle(design)
                findViewById<ElmerioTextView>(R.id.tv_title).isHidden(false)
                findViewById<TextView>(R.id.tv_title).text = it.link?.label

            } else
                findViewById<ElmerioTextView>(R.id.tv_title).isHidden(true)

        }

    }}
