/*
 * Shows a gray title above a bordered, padded date-and-time input, stacked vertically inside the
 * container's linear sub-container, filling the parent's width. Callers assign onSetTime and then
 * call setData, which passes that callback down to the input and preloads any stored value from
 * the option. From then on the input reports each pick as one "date : time" string.
 */
package app.ui.datetime

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.widget.LoadingContainer
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R

class DateOptionView(context: Context) : LoadingContainer<LinearLayout>(
        context, LinearLayout(context), false
) {
    private val titleView = TextView(context)
            .also {
                it.setTextColor(Color.GRAY)
                it.setAutomateTypeface()
                it.layoutParams = LayoutParamsFactory.createLinearParams(
                        LayoutSize.FILL,
                        LayoutSize.WRAP
                )
            }
    /**
     * Internal so owners can reach the input directly; it gets an 8dp rounded border, 8dp padding
     * on every side and an 8dp gap below the title.
     */
    internal val dateTimeInputContainer =
            DateTimeInput(context)
                    .also {
                        it.background = GradientDrawableFactory.createGradient(
                                corner = it.getSizeInDPAsFloat(8f),
                                strokeColor = ContextCompat.getColor(context, R.color.lighter_border)
                        )
                        it.layoutParams = LayoutParamsFactory.createLinearParams(
                                LayoutSize.FILL,
                                LayoutSize.WRAP
                        )
                                .also {
                                    params ->
                                    params.setMargins(
                                            0,
                                            it.getSizeInDP(8f),
                                            0,
                                            0
                                    )
                                }

                        it.setPadding(
                                it.getSizeInDP(8f),
                                it.getSizeInDP(8f),
                                it.getSizeInDP(8f),
                                it.getSizeInDP(8f)
                        )
                    }

    /**
     * Runs after the property initializers above, so both child views exist before they are added.
     */
    init {
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer!!.addView(titleView)
        subContainer!!.addView(dateTimeInputContainer)
        addView(subContainer)

        layoutParams = LayoutParamsFactory.createLinearParams(
                LayoutSize.FILL,
                LayoutSize.WRAP
        )
    }

    internal fun setData(option: ProductOption?) {
        // The callback is copied here, not linked, so assigning onSetTime after setData does not
        // reach the input until setData runs again.
        dateTimeInputContainer.onSetTime = onSetTime
        titleView.text = option?.name
        // Parsed as (count ?: 0) > 0: a null option or a null or empty inputField skips preloading
        // and leaves whatever the input already held.
        if (option?.inputField?.count() ?: 0 > 0) {
            dateTimeInputContainer.setDate(option?.inputField ?: "")
        }
    }

    internal var onSetTime: ((String) -> Unit)? = null
}
