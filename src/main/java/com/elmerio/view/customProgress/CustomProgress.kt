/*
 * A small rounded loading box, 80 by 80 dp, centred in its parent, that plays an animated image in
 * the ImageView of its inflated layout.
 */
package com.elmerio.view.customProgress

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.GradientDrawableFactory
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat
import app.util.loadGifByGlide as setProgressAnimation
import com.elmerio.mokabalalwancom.R
import java.util.HashMap

class CustomProgress(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.view_custome_progress, this)
        // The colour literal carries an alpha of 0xE6, so the background is slightly translucent,
        // and toInt keeps the ARGB bits as a signed colour int.
        background = GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(8f),
                solidColor = 0xE6F8F8F8.toInt()
        )
        // Uses FrameLayout params with CENTER gravity, so the box is centred when it is placed in
        // a FrameLayout.
        layoutParams = FrameLayout.LayoutParams(
                getSizeInDp(80f),
                getSizeInDp(80f),
                Gravity.CENTER
        )
        // The cache is created on first use, and the lookup below stores the found view. The cast
        // requires the layout to declare gif_loading as an ImageView.
        if (viewCache == null) viewCache = HashMap()
        val gifLoading = viewCache!![R.id.gif_loading] ?: findViewById<View>(R.id.gif_loading).also { viewCache!![R.id.gif_loading] = it }
        (gifLoading as ImageView).setProgressAnimation()
    }
}
