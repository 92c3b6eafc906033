/*
 * Shows an option's title, with a red asterisk when it is required, above a rounded, bordered row
 * that holds one time picker. The property initializers build the title, the row and the picker,
 * and init then nests the picker in the row and both in the vertical sub-container. Callers assign
 * onSetTime and then call setData, which hands the callback to the picker, sets its hint and shows
 * the option's stored input.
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
import app.util.appendColoredText
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.timeInputView.TimeView

class TimeOptionView constructor(context: Context) : LoadingContainer<LinearLayout>(
        context,
        LinearLayout(context),
        false
) {
    private val titleView = TextView(context)
            .also {
                it.setAutomateTypeface()
                it.setTextColor(Color.GRAY)
                it.layoutParams = LayoutParamsFactory.createLinearParams(
                        LayoutSize.FILL,
                        LayoutSize.WRAP
                )
            }
    /**
     * Bordered row that frames the time picker, placed 8dp below the title.
     */
    private val layout =
            LinearLayout(context)
                    .also {
                        it.background = GradientDrawableFactory.createGradient(
                                corner = it.getSizeInDPAsFloat(8f),
                                strokeColor = ContextCompat.getColor(context, R.color.lighter_border)
                        )
                        it.weightSum = 2f
                        it.layoutParams = LayoutParamsFactory.createLinearParams(
                                LayoutSize.FILL,
                                LayoutSize.WRAP
                                ).also {
                                    params ->
                                    params.setMargins(
                                            0,
                                            it.getSizeInDP(8f),
                                            0,
                                            0
                                    )
                                }
                    }

    /**
     * Fills the row's width with an 8dp margin on every side, so it sits inset from the row's
     * border.
     */
    private val timeView =
            TimeView(context, null)
                    .also {
                        it.layoutParams = LayoutParamsFactory.createLinearParams(
                                LayoutSize.FILL,
                                LayoutSize.WRAP)

                                .also {
                                    timeViewParams ->
                                    timeViewParams.setMargins(
                                            it.getSizeInDP(8f),
                                            it.getSizeInDP(8f),
                                            it.getSizeInDP(8f),
                                            it.getSizeInDP(8f)
                                    )
                                }
                    }

    /**
     * Must come after the property declarations, since Kotlin runs initializers in order and
     * titleView, layout and timeView have to be built before they are added here.
     */
    init {
        layout.addView(timeView)

        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer!!.addView(titleView)
        subContainer!!.addView(layout)
        addView(subContainer)

        layoutParams = LayoutParamsFactory.createLinearParams(
                LayoutSize.FILL,
                LayoutSize.WRAP
        )
    }

    internal var onSetTime: ((String) -> Unit)? = null

    internal fun setData(item: ProductOption) {
        // Copied at call time, so onSetTime has to be set before setData for picks to be reported.
        timeView.onSetTime = onSetTime
        // Assigning the name replaces any earlier text, so calling setData again does not stack
        // asterisks.
        titleView.text = item.name
        // A null required flag counts as not required.
        if (item.required == true) {
            titleView.appendColoredText(
                    " *",
                    Color.RED
            )
        }

        // Null and empty descriptions both fall back to the default hint resource.
        timeView.setHint(if (item.description.isNullOrEmpty()) {
            context.getString(
                    R.string.set_time_hint
            )
        } else {
            item.description
        })

        timeView.setText(item.inputField)
    }
}
