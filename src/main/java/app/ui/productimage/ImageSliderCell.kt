/*
 * Builds a full-size image slide that loads the item's URL, chooses an overlay icon and the 3D
 * switch's visibility from the image type, and reports taps through argOnImageClick. Checking the
 * switch opens a 3D bottom sheet carrying the item's HTML body. The sheet's dismiss callback,
 * Image3dSwitchReset, unchecks the switch, so the next check opens it again. setData runs per item
 * and replaces the click and checked-change listeners each time.
 */
package app.ui.productimage

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import com.elmerio.controller.fragments.sub.productDetails.Image3dBottomSheetFragment
import com.elmerio.model.components.ProductDetails
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import app.ui.BaseActivity
import app.util.*

class ImageSliderCell(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.cell_slider_image, this)
        val size = LayoutSize.FILL
        layoutParams = FrameLayout.LayoutParams(
            if (size != LayoutSize.NONE) size.value else 0,
            if (size != LayoutSize.NONE) size.value else 0,
            0
        )

        val switch3d = findViewById<Switch>(R.id.switch_3d)
        switch3d.setAutomateTypeface(Typeface.BOLD)
        // The Long literal exceeds Int range, so toInt keeps its low 32 bits as the fill colour.
        switch3d.background = GradientDrawableFactory.createGradient(
            corner = switch3d.getSizeInDPAsFloat(180f),
            solidColor = 3656972536L.toInt()
        )
    }

    internal fun setData(item: ProductDetails.Image) {
        val iv = findViewById<ImageView>(R.id.iv_image)
        iv.loadImageByGlide(item.url)
        // Ordinals 1 and 2 show the overlay with different glyphs, ordinal 2 only on Android P or
        // later. Ordinal 0 hides it, and a null type leaves it as it was.
        when (item.type?.ordinal) {
            0 -> findViewById<ElmerioIcons>(R.id.btn_play_overlay).isHidden(true)
            1 -> {
                findViewById<ElmerioIcons>(R.id.btn_play_overlay).apply {
                    isHidden(false)
                    text = 61025.codePointToString()
                }
            }
            2 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    findViewById<ElmerioIcons>(R.id.btn_play_overlay).apply {
                        isHidden(false)
                        text = 59808.codePointToString()
                    }
                } else {
                    findViewById<ElmerioIcons>(R.id.btn_play_overlay).isHidden(true)
                }
            }
        }
        findViewById<Switch>(R.id.switch_3d)?.apply {
            // Shown only for image_3d items on Android P or later.
            isHidden(item.type != ProductDetails.ImageType.image_3d || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        }
        setOnClickListener {
            // A null videoUrl becomes an empty string and a null type falls back to video.
            argOnImageClick?.invoke(item.videoUrl ?: "", item.type ?: ProductDetails.ImageType.video)
        }
        findViewById<Switch>(R.id.switch_3d)?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val fragment = Image3dBottomSheetFragment().apply {
                    arguments = Bundle().apply {
                        putString("html_body", item.threeDImage_url ?: "")
                    }
                    onDismissCallback = Image3dSwitchReset(this@ImageSliderCell)
                }
                // If the context does not resolve to a BaseActivity, the sheet is not shown and
                // the switch stays checked.
                context.getActivity().castOrNull<BaseActivity>()?.supportFragmentManager?.let {
                    fragment.show(it, Image3dBottomSheetFragment::class.java.name)
                }
            }
        }
    }

    companion object {
        const val initialIndex: Int = 0
    }

    internal var argOnImageClick: ((videoUrl: String, videoType: ProductDetails.ImageType) -> Unit)? =
        null
}
