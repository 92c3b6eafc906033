/*
 * Builds one date option row: a bold gray label stacked above a rounded, bordered DateView inside
 * the LoadingContainer's vertical sub-container. setData fills the label and either the stored
 * value or a hint. It also hands this view's onSetDate callback down to the DateView, so a caller
 * has to assign onSetDate before calling setData.
 */
package app.productoption.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.widget.LoadingContainer
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.timeInputView.DateView

class DateInputItemView(context: Context) : LoadingContainer<LinearLayout>(context, LinearLayout(context)) {

    private val label: TextView
    private val dateInput: DateView

    init {
        label = TextView(context).apply {
            this.setAutomateTypeface(Typeface.BOLD)
            setTextColor(Color.GRAY)
            layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
        }

        dateInput = DateView(context, null).apply {
            background = GradientDrawableFactory.createGradient(
                    corner = getSizeInDPAsFloat(8f),
                    strokeColor = ContextCompat.getColor(context, R.color.lighter_border))
            val padding = getSizeInDP(8f)
            setPadding(padding, padding, padding, padding)
            layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP).apply {
                setMargins(0, getSizeInDP(8f), 0, 0)
            }
        }

        // The vertical orientation keeps the label above the date field, in the order they are
        // added.
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            addView(label)
            addView(dateInput)
        }

        addView(subContainer)

        this.layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
    }

    fun setData(item: ProductOption) {
        // The function value is copied at call time, so a later reassignment of onSetDate does not
        // reach the DateView until setData runs again.
        dateInput.onSetDate = onSetDate
        label.text = item.name
        // required is nullable; null counts as not required, so no red asterisk is added.
        if (item.required == true) {
            label.appendColoredText(" *", Color.RED)
        }

        // A non-empty stored value is shown as text; otherwise the option's description becomes
        // the hint, falling back to the set_date_hint string when the description is null.
        if (item.inputField.isNotEmpty()) {
            dateInput.setText(item.inputField.format())
        } else {
            dateInput.setHint(item.description ?: context.getString(R.string.set_date_hint))
        }
    }

    var onSetDate: ((String) -> Unit)? = null

}
