/*
 * Builds a full-width, wrap-height product row for search results: at construction it inflates the
 * layout, rounds all four image corners by 8 dp and adds a strike-through to the previous-price
 * text. setData fills the name and thumbnail, then picks one of three price layouts. Every branch
 * sets both the previous-price view's isHidden state and the price color, so a cell bound before
 * keeps none of the earlier product's styling.
 */
package app.search.screen

import android.content.Context
import android.graphics.Paint
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.loadImageByGlide
import app.util.isHidden
import app.util.setRoundedCorners
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.cell_search_product.view.*

class SearchProductCell(context: Context) : ConstraintLayout(context) {


    init {

        inflate(context, R.layout.cell_search_product, this)

        layoutParams = LayoutParams(
            LayoutSize.FILL.value,
            LayoutSize.WRAP.value
        )

        run {
            val cornerRadius = iv_product.getSizeInDPAsFloat(8f)
            iv_product.setRoundedCorners(cornerRadius,cornerRadius,cornerRadius,cornerRadius)
        }

        tv_previous_price.apply {
            // Existing paint flags are kept and strike-through is added once, so setData only
            // changes text.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

    }

    internal fun setData(item: Product){

        tv_product_name.text = item.name.orEmpty()
        iv_product.loadImageByGlide(img = item.thumbnail)

        // A non-null startingPrice wins even when hasSpecialPrice is true; a null hasSpecialPrice
        // counts as false and falls through to the regular price.
        if (item.startingPrice != null ){
            tv_previous_price.isHidden(true)
            tv_price.setTextColor(getAutomateColor())
            tv_price.text = context.getString(
                R.string.starting_price,
               item.startingPrice?.formatWithCheck())
        }
        else if ( item.hasSpecialPrice ?: false ){
            tv_previous_price.isHidden(false)
            tv_price.setTextColor(compatColor(R.color.red))
            tv_price.text =  item.salePrice?.formatWithCheck()
            tv_previous_price.text = item.regularPrice?.formatWithCheck()
        }
        else {
            tv_previous_price.isHidden(true)
            tv_price.setTextColor(getAutomateColor())
            tv_price.text = item.regularPrice?.formatWithCheck()
        }

    }

}
