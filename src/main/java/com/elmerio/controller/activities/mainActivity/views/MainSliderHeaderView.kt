/*
 * A drawer header that shows either the signed-in user's avatar and full name or a guest state,
 * along with one button that leads to login or to the profile. init inflates the layout and wires
 * that button to argOnLoginOrProfileClick. It also styles the button with a white outline and sets
 * the container's colour. The content stays empty until setData is called, and each later call
 * with a different user overwrites it.
 */
package com.elmerio.controller.activities.mainActivity.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getButtonBackgroundColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.loadImageByGlide
import com.elmerio.model.User
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import de.hdodenhof.circleimageview.CircleImageView

class MainSliderHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Invoked at click time, so it may be assigned after init; while it is null, taps on the
     * button are ignored.
     */
    internal var argOnLoginOrProfileClick: (() -> Unit)? = null


    init {
        inflate(context, R.layout.view_main_slider_header, this)

        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

        findViewById<ElmerioTextView>(R.id.tv_show_profile).run {

            this.setOnClickListener {
                argOnLoginOrProfileClick?.invoke()
            }
            // A large 100dp corner radius with a white stroke and no fill colour passed.
            this.background = GradientDrawableFactory.createGradient(corner = this.getSizeInDPAsFloat(100f), strokeColor = Color.WHITE)

        }

        findViewById<ConstraintLayout>(R.id.main_container).setBackgroundColor(getButtonBackgroundColor())
    }

    internal fun setData(user: User?) {

        if (user?.avatar != null && (user.avatar?.startsWith("https://") == true)) {
            findViewById<CircleImageView>(R.id.iv_user_image).loadImageByGlide(user.avatar)
        } else {
            findViewById<CircleImageView>(R.id.iv_user_image).loadImageByGlide(default = R.drawable.ic_guest)
        }

        // A non-null user makes the name visible and labels the button as profile. A null user
        // switches the button to login and puts a welcome text in the name view, leaving that
        // view's visibility as it was.
        user?.let {
            findViewById<ElmerioTextView>(R.id.tv_fullname).visibility = View.VISIBLE
            // String.format prints a null first or last name as the text "null".
            findViewById<ElmerioTextView>(R.id.tv_fullname).text =
                    String.format("%s %s", user.firstName, user.lastName)

            findViewById<ElmerioTextView>(R.id.tv_show_profile).text = context.getString(R.string.personal_profile)
        } ?: run {
            findViewById<ElmerioTextView>(R.id.tv_show_profile).text = context.getString(R.string.login_title)

            findViewById<ElmerioTextView>(R.id.tv_fullname).text = context.getString(R.string.welomce_visitor)
        }
    }

}
