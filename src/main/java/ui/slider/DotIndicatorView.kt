/*
 * Draws one rounded slider-indicator dot whose size and color show whether it marks the active
 * page. It starts gray and square at 6 dp, or 8 dp when the app-wide indicator type is
 * dotedAnimation. setActiveDot swaps in a new background with the getAutomateColor color when
 * active, or gray when inactive. Only for the animated type does it also animate the width, to 16
 * dp when active and back to 8 dp when inactive.
 */
package ui.slider

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.GradientDrawableFactory
import app.util.animateWidth
import app.util.getAutomateColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R

class DotIndicatorView(context: Context)  : ConstraintLayout(context) {

    private val dotSize =
        if (AppSettingsHolder.instance.sliderIndicatorType == ComponentsStyle.IndicatorType.dotedAnimation)
                    getSizeInDp(8f)
        else
                    getSizeInDp(6f)

    init {
        layoutParams = LayoutParams(dotSize,dotSize)

        // A 180 dp corner radius is larger than half of any dot size used here, so the shape draws
        // as a circle or a pill.
        background = GradientDrawableFactory.createGradient(
            corner = getSizeInDPAsFloat(180f),
            solidColor = ContextCompat.getColor(context, R.color.gray_DD)
        )

    }

    fun setActiveDot(isActive : Boolean){
         background = if (isActive){
            if (AppSettingsHolder.instance.sliderIndicatorType == ComponentsStyle.IndicatorType.dotedAnimation)
                    animateWidth(getSizeInDp(16f))
            GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(180f),
                solidColor = getAutomateColor()
            )

        }else{
            if (AppSettingsHolder.instance.sliderIndicatorType == ComponentsStyle.IndicatorType.dotedAnimation)
                    animateWidth(getSizeInDp(8f))
            GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(180f),
                solidColor = ContextCompat.getColor(context, R.color.gray_DD)
            )
         }
    }

}
