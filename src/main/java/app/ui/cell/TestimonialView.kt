/*
 * Builds a testimonial card whose layout and quotation icons depend on the design. The vertical
 * and simple designs inflate cell_testimonial, and horizontal inflates the layout without
 * quotations. The card width is 90% of the Activity's display width, the height wraps, and the
 * card background is white with 8 dp corners. The vertical design shows one quotation icon on a
 * rounded coloured background, and the simple design shows two. setData fills in the message,
 * customer name and city, avatar and star rating.
 */
package app.ui.cell

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.elmerio.model.components.Settings
import com.elmerio.model.components.Testimonial
import com.elmerio.mokabalalwancom.R
import de.hdodenhof.circleimageview.CircleImageView
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat
import app.util.getSizeInPX
import app.util.loadImageByGlide
import app.util.setAutomateTypeface
import app.util.isHidden

class TestimonialView(context: Context, val testimonialDesign: Settings.TestimonialDesign?) :
    ConstraintLayout(context) {

    private lateinit var whiteCard: View
    /**
     * The quotation icons are nullable and used through safe calls. A layout without these ids
     * leaves them null instead of failing.
     */
    private var quotationIcon: ImageView? = null
    private lateinit var tvUsername: TextView
    private lateinit var tvCity: TextView
    private lateinit var tvMessage: TextView
    private var firstQuotationIcon: ImageView? = null
    private var secondQuotationIcon: ImageView? = null

    init {

        // The vertical and simple designs share one layout and differ only in which quotation
        // icons are shown afterwards.
        when(testimonialDesign){
            Settings.TestimonialDesign.vertical->{
                LayoutInflater.from(context).inflate(R.layout.cell_testimonial, this)
            }
            Settings.TestimonialDesign.horizontal->{
                LayoutInflater.from(context).inflate(R.layout.cell_testimonial_no_quotations, this)
            }
            Settings.TestimonialDesign.simple->{
                LayoutInflater.from(context).inflate(R.layout.cell_testimonial, this)
            }
            else->{}
        }

        // card takes 90% of the screen width
        val defaultWidth = (context as Activity).run {
            val displayMetrics = DisplayMetrics()
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels - (displayMetrics.widthPixels * 0.10).toFloat()
        }
        // On a 1080 px screen the width value is 1080 - 108 = 972, which is passed through
        // getSizeInPX. The height wraps the content.
        layoutParams = ConstraintLayout.LayoutParams(getSizeInPX(defaultWidth), LayoutSize.WRAP.value)


        whiteCard = findViewById(R.id.white_card)
        quotationIcon = findViewById(R.id.iv_quotation)
        tvUsername = findViewById(R.id.tv_username)
        tvCity = findViewById(R.id.tv_city)
        tvMessage = findViewById(R.id.tv_message)
        firstQuotationIcon = findViewById(R.id.iv_first_quotation)
        secondQuotationIcon = findViewById(R.id.iv_second_quotation)

        // The horizontal design and any other value skip this step, so the icons stay as the
        // inflated layout defines them.
        when (testimonialDesign) {
            Settings.TestimonialDesign.vertical -> {
                quotationIcon?.isHidden(isHidden = false)
                quotationIcon?.background = GradientDrawableFactory.createGradient(corner = (getSizeInDPAsFloat(8f)), solidColor = getAutomateColor())
            }

            Settings.TestimonialDesign.simple -> {
                firstQuotationIcon?.isHidden(isHidden = false)
                secondQuotationIcon?.isHidden(isHidden = false)
            }

            else -> {}
        }

        whiteCard.background = GradientDrawableFactory.createGradient(corner = (getSizeInDPAsFloat(8f)), solidColor = Color.WHITE)

        tvUsername.setAutomateTypeface()
        tvCity.setAutomateTypeface()
        tvMessage.setAutomateTypeface()
    }


    /**
     * A null customer leaves the name and city empty and passes a null avatar to the image loader.
     */
    internal fun setData(item: Testimonial) {
        tvMessage.text = item.message
        tvUsername.text = item.customer?.name
        tvCity.text = item.customer?.city



        val avatar = item.customer?.avatar
        findViewById<CircleImageView>(R.id.iv_avatar).loadImageByGlide(img = avatar)


        // A missing rating shows as one star. Otherwise the value is used as is, for example 4
        // becomes 4.0f.
        val rating = item.rating ?: 1
        findViewById<SimpleRatingBar>(R.id.stars_container).setRating(rating.toFloat())


    }

}
