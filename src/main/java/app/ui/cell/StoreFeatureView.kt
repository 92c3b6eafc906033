/*
 * Builds a store feature card whose layout file and size depend on the design: detail, horizontal
 * or short_. The init block inflates the chosen layout, looks up the main view, title, body and
 * icon views, and gives the main view a white 8 dp rounded background. It colours the title and
 * applies the layout params last. setItem then copies the icon, title and subtitle of a feature
 * into those views.
 */
package app.ui.cell

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.model.components.Settings
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat

class StoreFeatureView(context: Context,design: Settings.StoreFeatureDesign?) : ConstraintLayout(context) {

    private lateinit var mainView: ConstraintLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvBody: TextView
    private lateinit var tvIcon: ElmerioIcons

    init {
        // By default the card fills the width and wraps its height. The detail design replaces
        // this with a fixed width, for example 1080 / 3.25 ≈ 332 px on a 1080 px wide screen.
        var layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.FILL, LayoutSize.WRAP)

        when (design) {
            Settings.StoreFeatureDesign.detail -> {
                layoutParams = LayoutParamsFactory.createConstraintParams(height = LayoutSize.WRAP, defaultWidth = (LayoutParamsFactory.getScreenSize((context as Activity)).first / 3.25).toInt())
                LayoutInflater.from(context).inflate(R.layout.cell_store_feature_title, this)
            }
            Settings.StoreFeatureDesign.horizontal -> {
                LayoutInflater.from(context).inflate(R.layout.cell_store_feature, this)
            }
            Settings.StoreFeatureDesign.short_ -> {
                LayoutInflater.from(context).inflate(R.layout.cell_store_feature_center, this)
            }
            else -> {}
        }

        // These lookups run after inflation, so each inflated layout has to provide all four ids.
        mainView = findViewById(R.id.main_view)
        tvTitle = findViewById(R.id.tv_title)
        tvBody = findViewById(R.id.tv_body)
        tvIcon = findViewById(R.id.tv_icon)
        mainView.background = GradientDrawableFactory.createGradient(corner = (getSizeInDPAsFloat(8f)), solidColor = Color.WHITE)

        tvTitle.setTextColor(getAutomateColor())

        // This sets the view's own params, not the local variable that shadows them in this block.
        this.layoutParams = layoutParams
    }


    /**
     * A null features object leaves the previous text in place. The icon code point is turned into
     * a string for the icon view, and a null icon clears it.
     */
    internal fun setItem(features: Settings.StoreFeatures?) {
        features?.let {
            tvIcon.text = it.icon?.codePointToString()
            tvTitle.text = it.mainTitle
            tvBody.text = it.subTitle
        }
    }

}
