/*
 * Builds the "rate us" settings row from the cell_rate_us layout, styles its icons, label and
 * badge, and starts an in-app review request as soon as it is constructed. The constructor creates
 * the ReviewManager from the hosting activity, asks for review info in the background, and stores
 * a successful result in reviewInfo. The click listener, set last, is given this view, so it can
 * reach manager and reviewInfo when the row is tapped.
 */
package app.settings.about.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView
import com.elmerio.widgets.ElmerioTextWithIconView
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.compatColor as getViewCompatColor
import java.util.Locale

class RateUsView : RelativeLayout {

    /**
     * Assigned in the constructor before the click listener is attached, so it is initialized by
     * the time any click can arrive.
     */
    lateinit var manager: ReviewManager
    /**
     * Stays null while the request is pending and after a failed request, so code reading it on
     * click must handle null.
     */
    var reviewInfo: ReviewInfo? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, null)
    {
        View.inflate(context,
            R.layout.cell_rate_us,
            this)

        // The cast throws ClassCastException unless the view is created with a MainActivity as its
        // context, for example not with a wrapped theme context.
        manager = ReviewManagerFactory.create(context as MainActivity)

        // Request the review info up front so it is ready when the cell is clicked
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // Runs later, when the task finishes; the lambda parameter shadows the outer request
        // variable.
        request.addOnCompleteListener { request ->
            reviewInfo = if (request.isSuccessful) {
                request.result
            } else {
                // Returning from the lambda skips the assignment, so reviewInfo keeps its earlier
                // value, which is null for this first request.
                return@addOnCompleteListener
            }
        }


        // Fills the parent's width and wraps its height; these params are ConstraintLayout ones.
        val layoutParams = ConstraintLayout.LayoutParams(
            LayoutSize.FILL.value,
            LayoutSize.WRAP .value
        )
        this.layoutParams = layoutParams


        findViewById<ElmerioIcons>(R.id.tv_start_icon).apply {
            setTextColor(0xFF8A8A8A.toInt())
            textSize = 20f
        }



        findViewById<ElmerioTextWithIconView>(R.id.tv_rating_successful).apply {
            val drawable = GradientDrawableFactory.createStrokeDrawable(
             0,
                getSizeInDp(1f),
                getViewCompatColor(R.color.elmerio_color),
                    getSizeInDpAsFloat(18f)
            )

            val color = getViewCompatColor(R.color.elmerio_color)
            // Alpha 28 out of 255 is about 11% opacity, so the badge fill is a faint tint of the
            // same color as its stroke.
            val transparentColor = ColorUtils.setAlphaComponent(color, 28)
            if(transparentColor != Color.TRANSPARENT)
            {
                drawable.color = ColorStateList.valueOf(transparentColor)
            }
           background = drawable

        }




        findViewById<ElmerioIcons>(R.id.tv_end_icon).apply {

            // The default locale is read once here, so a later language change shows only after
            // the view is rebuilt.
            text =  if (Locale.getDefault().language == "ar") {
                60005.codePointToString() }
                else {
                    60008.codePointToString() }
            textSize = 14f
            setTextColor(0xFFDDDDDD.toInt())

        }



        findViewById<ElmerioTextView>(R.id.tv_name).apply {
            text = context.getString(R.string.rate_us)
        }

        // Same view as the first lookup; its color and size were set there, and only its glyph is
        // set here.
        findViewById<ElmerioIcons>(R.id.tv_start_icon).apply {
           text = "\ue973"
        }


        this.setOnClickListener(ReviewRequestClickListener(this))
    }
}
