/*
 * Shows a tappable text field that opens a date picker and displays the chosen date. Tapping the
 * TextView builds a DatePickerDialog that uses this view as its listener. onDateSet formats the
 * picked values, stores them in date, writes them to the text and passes them to onSetDate.
 * setHint and setText change only the displayed text and leave date untouched.
 */
package com.elmerio.view.timeInputView

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.LayoutSize
import app.util.formatCalendarDate
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R
import java.util.Calendar

class DateView(context: Context, attrs: AttributeSet?) : LinearLayout(context,
    attrs), DatePickerDialog.OnDateSetListener {

    /**
     * Called with the formatted date after each pick in the dialog; nothing happens when it is
     * null, and setText never triggers it.
     */
    internal var onSetDate: ((String) -> Unit)? = null
    private val dateText: TextView

    init {
        dateText = TextView(context).apply {
            setAutomateTypefaceWithDefaults()
            setTextColor(
                ContextCompat.getColor(context,
                    R.color.default_text_color
                )
            )
            setHintTextColor(Color.LTGRAY)
            setHint(context.getString(R.string.set_date_hint))
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            // Width fills the row, height wraps the text, and a weight of 0 keeps it out of any
            // split of leftover space.
            layoutParams = LinearLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0f)
        }

        dateText.setOnClickListener {
            // A new Calendar is made on every tap, so the dialog always opens on the current day
            // rather than on the last pick.
            val calendar = Calendar.getInstance()
            val datePickerDialog =
                DatePickerDialog(
                    context, R.style.DialogTheme, this, calendar.get(
                        Calendar.YEAR
                    ), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
            // Past dates cannot be picked
            datePickerDialog.datePicker.minDate = calendar.timeInMillis
            datePickerDialog.show()


        }

        setOrientation(HORIZONTAL)

        gravity = Gravity.CENTER
        addView(dateText)
    }

    /**
     * Starts empty and changes only in onDateSet; setText does not update it, so it can differ
     * from the text shown.
     */
    internal var date: String = ""

    /**
     * The month comes from DatePicker as a zero-based value (January is 0) and is passed unchanged
     * to formatCalendarDate.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        date =
            formatCalendarDate(
                year,
                month,
                dayOfMonth
            )
        dateText.text = date
        // The listener runs after the field is updated, so it receives the same string now stored
        // in date.
        onSetDate?.invoke(date)
        dateText.invalidate()
    }

    internal fun setHint(text: String) {
        dateText.hint = text
    }

    internal fun setText(text: String) {
        dateText.text = text
    }
}
