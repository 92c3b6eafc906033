/*
 * Builds a tag chip: the tag layout is inflated, its main view gets a background with corner 120
 * and a fixed fill colour, and setData shows the tag's name.
 */
package app.ui.productimage

import android.content.Context
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.model.components.Tag
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.util.GradientDrawableFactory

class TagCell(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context, R.layout.cell_tag, this)
        findViewById<LinearLayout>(R.id.main_view).background =
            GradientDrawableFactory.createGradient(
                corner = 120f,
                solidColor = -460552,
            )
    }

    internal fun setData(item: Tag) {
        val tvText = findViewById<ElmerioTextView>(R.id.tv_text)
        tvText.text = item.name
    }
}
