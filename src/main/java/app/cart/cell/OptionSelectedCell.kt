/*
 * A FrameLayout row, inflated from cell_option_selected, that shows one selected option as its
 * option name and its value name in two text views.
 */
package app.cart.cell

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import com.elmerio.model.SelectedOption
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView

@SuppressLint("ViewConstructor")
class OptionSelectedCell(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.cell_option_selected, this)
        // Neither FILL nor WRAP is NONE, so the params take both values as they are rather than 0.
        val width = LayoutSize.FILL
        val height = LayoutSize.WRAP
        // NONE leaves the dimension at 0
        layoutParams = ConstraintLayout.LayoutParams(
            if (width != LayoutSize.NONE) width.value else 0,
            if (height != LayoutSize.NONE) height.value else 0
        )
    }



 internal fun setData(item: SelectedOption) = item.run {

     // Both texts are set on each bind, so a recycled row shows only the current option.
     findViewById<ElmerioTextView>(R.id.tv_option_name).text = optionName

     findViewById<ElmerioTextView>(R.id.tv_value_name).text = valueName
}

}
