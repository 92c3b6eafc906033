/*
 * A settings-style row that shows a label at the start and a value at the end, for prices, taxes
 * or plain text. The init block creates both text views, adds them to this layout and constrains
 * them so the label fills the space up to the value. bindString and bindPrice then set the two
 * texts. When no price is given, bindPrice shows the tax instead and adds its percentage to the
 * label.
 */
package com.elmerio.controller.fragments.sub.orderDetails.cells

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.formatPrice
import app.util.setAutomateTypeface
import com.elmerio.model.components.order.Price
import com.elmerio.model.components.order.Tax
import com.elmerio.mokabalalwancom.R

class PriceView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private val labelView: TextView
    private val valueView: TextView

    init {
        valueView = TextView(context).apply {
            id = View.generateViewId()
            setAutomateTypeface()
            setTextColor(Color.BLACK)
            layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.WRAP, LayoutSize.WRAP)
        }

        labelView = TextView(context).apply {
            id = View.generateViewId()
            setAutomateTypeface()
            textAlignment= TextView.TEXT_ALIGNMENT_VIEW_START
            setTextColor(Color.BLACK)
            layoutParams = LayoutParamsFactory.createConstraintParams()
        }

        this.addView(valueView)
        this.addView(labelView)

        this.setBackgroundResource(R.drawable.line_divider_without_background)

        // The value is pinned to the parent's top, bottom and end, so it sits vertically centred
        // against the end edge and takes only its wrapped width.
        LayoutParamsFactory.connectConstraint(this, valueView.id, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.TOP)
        LayoutParamsFactory.connectConstraint(this, valueView.id, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM)
        LayoutParamsFactory.connectConstraint(this, valueView.id, ConstraintSet.PARENT_ID, ConstraintSet.END, ConstraintSet.END)

        LayoutParamsFactory.connectConstraint(this, labelView.id, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.TOP)
        LayoutParamsFactory.connectConstraint(this, labelView.id, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM)
        LayoutParamsFactory.connectConstraint(this, labelView.id, ConstraintSet.PARENT_ID, ConstraintSet.START, ConstraintSet.START)
        // Tying the label's end to the value's start keeps a long label from running under the
        // value; the label gets whatever width the value leaves.
        LayoutParamsFactory.connectConstraint(this, labelView.id, valueView.id, ConstraintSet.END, ConstraintSet.START)

    }


    /**
     * Shows a plain text value, such as the total weight; a null value leaves the value text as it
     * was.
     */
    fun bindString(label: Int, value: String?) {
        labelView.text = context.getString(label)
        value?.let { valueView.text = it }
    }

    fun bindPrice(price: Price?, labelStringResId: Int, tax: Tax? = null) {
        labelView.text = context.getString(labelStringResId)

        // With a price, a null amount leaves the previous value text in place, and a non-null
        // amount needs a non-null currency or the !! throws.
        if(price != null) {
            price.amount?.let {
                valueView.text = formatPrice(it.toDouble(), price.currency!!)
            }
        }else{
            // For example, label "Tax" with percent 15.0 becomes "Tax (% 15.0)", and a null
            // percent shows 0.0. This branch still needs tax and tax.amount to be non-null, or the
            // !! calls throw.
            labelView.text = labelView.text.toString() + " (% ${tax?.percent ?: 0.0})"
            tax!!.amount!!.amount?.let {
                valueView.text = formatPrice(it.toDouble(), tax.amount!!.currency!!)
            }
        }
    }
}
