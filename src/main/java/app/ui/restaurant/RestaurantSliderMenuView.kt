/*
 * Row view for one slider menu entry. It inflates its layout into itself at full width and wrapped
 * height. setData fills in the name and icon text, then styles the row by isSelect. A selected row
 * gets a gradient in the button background color and text colors from setAutomateTextColor. An
 * unselected row gets the default text color on white.
 */
package app.ui.restaurant

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getButtonBackgroundColor
import app.util.compatColor as getViewCompatColor
import app.util.compatColor
import app.util.LayoutParamsFactory
import app.util.setAutomateTextColor
import com.elmerio.model.RestaurantSliderMenu
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView

class RestaurantSliderMenuView(context: Context) : ConstraintLayout(context) {

    init {
        // inflate attaches the layout to this view, so the findViewById calls in setData search
        // its children.
        inflate(context, R.layout.cell_restaurant_slider_menu, this)
        this.layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
    }

    internal fun setData (item: RestaurantSliderMenu) {
        val nameTextView = findViewById<View>(R.id.tv_name) as ElmerioTextView
        nameTextView.text = item.name

        val tvSATIcon = findViewById<View>(R.id.tv_start_icon) as ElmerioIcons
        tvSATIcon.text = item.icon

        // Both branches set the background and both text colors, so calling setData again with a
        // changed isSelect fully restyles the row.
        if (item.isSelect) {
            val backGround = findViewById<View>(R.id.main_view) as ConstraintLayout

            backGround.background =  GradientDrawableFactory.createGradient(solidColor = getButtonBackgroundColor())
            // tv_name and tv_start_icon are looked up again here; they are the same views already
            // filled above.
            val textView = findViewById<ElmerioTextView>(R.id.tv_name)!!

            textView.setAutomateTextColor()
            val tvSATIcon = findViewById<ElmerioIcons>(R.id.tv_start_icon)!!
            tvSATIcon.setAutomateTextColor()

        } else {

            val textView =  findViewById<ElmerioTextView>(R.id.tv_name)!!
            textView.setTextColor(getViewCompatColor(R.color.default_text_color))

            val tvSATIcon = findViewById<ElmerioIcons>(R.id.tv_start_icon)!!

            tvSATIcon.setTextColor(getViewCompatColor(R.color.default_text_color))

            val backGround =  findViewById<View>(R.id.main_view) as ConstraintLayout

            backGround.background =  GradientDrawableFactory.createGradient(solidColor = compatColor(R.color.white))

        }

    }

}
