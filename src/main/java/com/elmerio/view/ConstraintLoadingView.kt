/*
 * Full-size loading overlay: it inflates its layout into itself and toggles the progress
 * container's visibility through showProgress and hideProgress. The class is open so other views
 * can extend it.
 */
package com.elmerio.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.isHidden
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_constraint_loading.view.*

open class ConstraintLoadingView(
    context: Context, attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_constraint_loading, this)
        // Both dimensions fill the parent so the overlay covers its host. These params are set
        // before the view is attached, so the eventual parent may convert them.
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.FILL.value)
        // Empty listener so the container consumes clicks
        progressParContainer.setOnClickListener { }
    }


    fun showProgress() {
        progressParContainer.isHidden(false)
    }


    fun hideProgress() {
        progressParContainer.isHidden(true)
    }


}
