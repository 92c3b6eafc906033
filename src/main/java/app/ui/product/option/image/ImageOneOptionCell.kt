/*
 * Inflates a cell holding an image and a name, rounds all four image corners by 8dp and sets the
 * border color once. setData shows the value's name and image and marks selection only through the
 * border width: 3dp when selected, 0 otherwise.
 */
package app.ui.product.option.image

import android.content.Context
import android.content.res.ColorStateList
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat
import app.util.loadImageByGlide
import app.util.setRoundedCorners
import kotlinx.android.synthetic.main.cell_one_option_image.view.*

class ImageOneOptionCell(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context, R.layout.cell_one_option_image, this)
        layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.WRAP, LayoutSize.WRAP)

        val cornerSize = getSizeInDPAsFloat(8f)
        iv_image.setRoundedCorners(cornerSize,cornerSize, cornerSize, cornerSize)

        iv_image.strokeColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(getAutomateColor())
        )
    }

    internal fun setData(item : ProductOption.OptionValue){
        tv_option_name.text = item.name?:""
        iv_image.loadImageByGlide(item.imageURL)

     // The selected value is marked by a visible border
     if (item.isSelected){
         iv_image.strokeWidth = getSizeInDPAsFloat(3f)
     }else{
         // Resetting to zero matters when the cell is bound to another value, because otherwise
         // the border from an earlier selected value would remain.
         iv_image.strokeWidth = 0f
     }

    }

}
