/*
 * Builds one row of the orders list. The constructor inflates the cell layout, gives its two
 * containers rounded backgrounds and sets full-width, wrap-height layout params. setData then
 * fills the id, status, date, total and item summary from an Order. A cell is reused across binds,
 * so each field set here overwrites what an earlier order left, except where that field is null.
 */
package app.orders.list

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.DateFormatHolder
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.format as formatDateWithPattern
import app.util.format
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import com.elmerio.model.components.order.Order
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import com.elmerio.widgets.ElmerioTextWithIconView
import java.util.Locale

class OrderCell(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context,
            R.layout.cell_order, this)

        // Inside run the receiver is the inner view, so the corner size is computed explicitly on
        // the cell itself.
        findViewById<ConstraintLayout>(R.id.main_view).run {
            background = GradientDrawableFactory.createGradient(
                corner = this@OrderCell.getSizeInDPAsFloat(8f),
                strokeColor = ContextCompat.getColor(context, R.color.lighter_border)
            )
        }

        findViewById<ConstraintLayout>(R.id.id_container).background =
            GradientDrawableFactory.createGradient(
                solidColor = ContextCompat.getColor(context, R.color.white),
                corner = getSizeInDPAsFloat(8f),
                strokeColor = ContextCompat.getColor(context, R.color.white)
            )

        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
    }

    internal fun setData(order: Order?) {
        // A null order returns before any view is touched, and each null field below leaves its
        // view's current text unchanged.
        order ?: return
        with(order) order@{
            referenceId?.toLong()?.also {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so a reference
                // id of 1042 shows as #1042.
                findViewById<ElmerioTextWithIconView>(R.id.tv_order_id).setTitle(String.format(Locale.ENGLISH, "#%d",
                    it))
            }

            status?.also {
                findViewById<ElmerioTextView>(R.id.tv_status).text = it.name
            }

            date?.date?.let {
                val dateFormat = DateFormatHolder.dateFormat
                // The format comes from a shared holder, so its pattern is set again before each
                // parse. The stored timestamp must match this pattern, and the result prints day,
                // month abbreviation and year on three lines.
                dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss")
                dateFormat.parse(it).also { date ->
                    findViewById<ElmerioTextView>(R.id.tv_time).text = date.formatDateWithPattern(
                        "dd\nMMM\nyyyy")
                }
            }

            total?.also {
                findViewById<ElmerioTextView>(R.id.tv_price).text =
                    it.formatWithCheck()
            }

            // Cleared first because each item reads back the view's current text and appends to
            // it.
            findViewById<ElmerioTextView>(R.id.tv_order_items).text = ""

            // Only the first two items are listed; the rest are summarised as a count
            orderItems?.forEachIndexed { index, items ->

                var text = findViewById<ElmerioTextView>(R.id.tv_order_items).text

                when (index) {
                    2 -> {

                        // With five items, indexes 0 and 1 are shown and index 2 adds a new line
                        // with +3 and the other-products label.
                        text = "$text\n\u200f+${orderItems.size - 2} ${
                            context.getString(R.string.other_products)
                        }"

                        findViewById<ElmerioTextView>(R.id.tv_order_items).text = text
                        // Returns from setData itself, so later items are never visited.
                        return
                    }
                    else -> {
                        // Each entry is quantity then name, both led by a right-to-left mark. A
                        // null name shows as empty, and the second entry is preceded by a comma.
                        text = "$text${if (index == 1) ", " else ""}\u200fx${items.quantity} \u200f${items.name ?: ""}"
                    }
                }

                findViewById<ElmerioTextView>(R.id.tv_order_items).text = text
            }
        }
    }
}
