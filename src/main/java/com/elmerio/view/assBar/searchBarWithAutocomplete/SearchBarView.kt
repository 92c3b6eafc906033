/*
 * Inflates view_search_bar into this LinearLayout and keeps references to five of its children:
 * the input, cancel text, loader container, progress image and QR button. While being built, it
 * colors the cancel text and gives the search container a rounded white background whose border
 * depends on the app's joker color. It then applies the edit-text typeface and starts the loader
 * GIF.
 */
package com.elmerio.view.assBar.searchBarWithAutocomplete

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypefaceForEditText as setAutomateEditTextTypefaceWithDefaults
import app.util.loadGifByGlide
import app.util.LayoutParamsFactory
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView

class SearchBarView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * These fields have no initializers, so Kotlin requires init to assign every one of them
     * before the object can be used.
     */
    var etSearch: EditText
    var cancel: ElmerioTextView
    var loaderContainer: ConstraintLayout
    var progressBar: ImageView
    var btn_qr_code: ElmerioIcons

    init {
        // Inflation must happen before the lookups below, which search the inflated children. Each
        // !! throws if the layout lacks that id.
        inflate(context, R.layout.view_search_bar, this)

        etSearch = findViewById<EditText>(R.id.etSearch)!!
        cancel = findViewById<ElmerioTextView>(R.id.tvCancel)!!
        loaderContainer = findViewById<ConstraintLayout>(R.id.loader_container)!!
        progressBar = findViewById<ImageView>(R.id.progressBar)!!
        btn_qr_code = findViewById<ElmerioIcons>(R.id.btn_qr_code)!!

        // If appBar or iconsColor is null, the cancel text falls back to opaque white. The literal
        // is a Long in Kotlin, so toInt() turns it into the ARGB Int that setTextColor takes.
        cancel.setTextColor((AppSettingsHolder.singletonAppData.appBar?.iconsColor ?: 0xFFFFFFFF).toInt())

        val searchContainer: LinearLayout = findViewById<LinearLayout>(R.id.search_container)!!
        // When a joker color is set, the container gets a 1dp stroke in that color around a white
        // fill with 8dp corners. Otherwise it is a plain white shape with 8dp corners.
        searchContainer.background = when {
            AppSettingsHolder.instance.isJokerColorSet -> {
                GradientDrawableFactory.createStrokeDrawable(
                    0,
                    searchContainer.getSizeInDp(1f),
                    AppSettingsHolder.instance.appJokerColor,
                    searchContainer.getSizeInDpAsFloat(8f)
                ).apply { setColor(ColorStateList.valueOf(Color.WHITE)) }
            }
            else -> GradientDrawableFactory.createGradient(
                corner = searchContainer.getSizeInDPAsFloat(8f),
                solidColor = Color.WHITE
            )
        }

        etSearch.setAutomateEditTextTypefaceWithDefaults()
        layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
        // The loader GIF starts loading when the view is built, whether or not the loader is
        // visible at that moment.
        progressBar.loadGifByGlide()
    }

}
