/*
 * A card for one ordered product: name, options, codes, image, quantity, unit price, total and an
 * attachment list. The init block inflates the layout and styles the outer card, the inner info
 * box and the image with the same 8dp corner radius. It also wires a vertical RecyclerView to an
 * AttachmentAdapter. setOrderDetailsData fills every field from one ProductItem. It hides the
 * option, code and attachment sections when their lists are null or empty.
 */
package app.order.view

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.components.order.ProductItem
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.orders.details.items.AttachmentAdapter
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.formatPrice
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.loadImageByGlide
import app.util.isHidden as setHidden
import app.util.setRoundedCorners

class OrderItemView(context: Context) : ConstraintLayout(context) {

    /**
     * This list is passed to AttachmentAdapter when the view is built. setOrderDetailsData adds
     * files to it and then calls notifyDataSetChanged on that adapter, so the list and the adapter
     * must stay paired.
     */
    private val attachments = arrayListOf<ProductItem.Files>()
    private val attachmentAdapter = AttachmentAdapter(attachments)

    init {
        inflate(context, R.layout.cell_porduct_order, this)

        layoutParams = ConstraintLayout.LayoutParams(
            LayoutSize.FILL.value,
            LayoutSize.WRAP.value
        )

        val borderRadius = getSizeInDpAsFloat(8f)

        // The outer card uses the four-argument form with the border colour and white, while the
        // inner info box below gets only a white fill with the same radius.
        findViewById<ConstraintLayout>(R.id.main_view).background =
            GradientDrawableFactory.createGradient(
                1,
                ContextCompat.getColor(context, R.color.lighter_border),
                borderRadius,
                ContextCompat.getColor(context, R.color.white)
            )

        findViewById<ConstraintLayout>(R.id.container_product_info).background =
            GradientDrawableFactory.createGradient(
                corner = borderRadius,
                solidColor = ContextCompat.getColor(context, R.color.white)
            )

        findViewById<ShapeableImageView>(R.id.iv_product).setRoundedCorners(
            borderRadius,
            borderRadius,
            borderRadius,
            borderRadius
        )

        // setHasFixedSize(true) tells RecyclerView that adapter changes do not change its own
        // size.
        findViewById<RecyclerView>(R.id.rv_attachment).apply {
            setHasFixedSize(true)
            adapter = attachmentAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun setOrderDetailsData(theItem: ProductItem) {
        findViewById<ElmerioTextView>(R.id.tv_product_name).text = theItem.product?.name

        when {
            theItem.options.isNullOrEmpty() -> {
                findViewById<ElmerioTextView>(R.id.tv_product_option).setHidden(true)
                findViewById<ElmerioTextView>(R.id.tv_product_option_title).setHidden(true)
            }
            else -> {
                // Each option becomes one "name (value)" line, and the trailing newline is then
                // cut. For example, Size/L and Colour/Red build "Size (L)\nColour (Red)\n", which
                // is trimmed to "Size (L)\nColour (Red)". The isNotEmpty check guards the
                // substring call.
                var options = ""
                theItem.options.forEach { option ->
                    options += "${option.name} (${option.value.value})\n"
                }

                if (options.isNotEmpty()) {
                    options = options.substring(0, options.length - 1)
                }
                findViewById<ElmerioTextView>(R.id.tv_product_option).text = options
            }
        }

        when {
            theItem.codes.isNullOrEmpty() -> {
                findViewById<ElmerioTextView>(R.id.tv_code).setHidden(true)
                findViewById<ElmerioTextView>(R.id.tv_code_title).setHidden(true)
            }
            else -> {
                // The fold joins the non-null codes with newlines. Index 0 replaces the empty
                // accumulator, and a null code keeps the accumulator as it is. For example, codes
                // "A", null, "C" give "A", then "A", then "A\nC".
                findViewById<ElmerioTextView>(R.id.tv_code).text =
                        theItem.codes.foldIndexed("") { index, acc, code ->
                            code.code?.run {
                                if (index == 0) this else "$acc\n${code.code}"
                            } ?: acc
                        }
            }
        }

        findViewById<ShapeableImageView>(R.id.iv_product).loadImageByGlide(theItem.product?.thumbnail)

        // Quantity, price and total are each appended in black on a new line after the labels'
        // existing text.
        findViewById<ElmerioTextView>(R.id.tv_quantity).appendColoredText("\n${theItem.quantity}", Color.BLACK)

        findViewById<ElmerioTextView>(R.id.tv_price).appendColoredText(
            "\n${theItem.amounts?.priceWithoutTax?.let { price -> price.amount?.let { formatPrice(it, price.currency ?: "") } }}",
            Color.BLACK
        )

        // A missing total or currency falls back to 0.0 and an empty currency before formatting.
        findViewById<ElmerioTextView>(R.id.tv_total)
            .appendColoredText(
                "\n${formatPrice(theItem.amounts?.total?.amount ?: 0.0, theItem.amounts?.total?.currency ?: "")}",
                Color.BLACK
            )

        // Files are added to the adapter's list and the adapter is told to redraw. With no files,
        // both the attachment title and the list are hidden.
        if (!theItem.files.isNullOrEmpty()) {
            attachments.addAll(theItem.files)
            attachmentAdapter.notifyDataSetChanged()
        } else {
            findViewById<ElmerioTextView>(R.id.tv_attachment).setHidden(true)
            findViewById<RecyclerView>(R.id.rv_attachment).setHidden(true)
        }
    }
}
