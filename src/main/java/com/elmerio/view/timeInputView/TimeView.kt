/*
 * Shows a tappable text field that opens a time picker set to the current time and displays the
 * chosen time. The dialog reports a 24-hour hour to onTimeSet. onTimeSet converts it to a
 * zero-padded hh:mm AM/PM string, shows it, and passes it to onSetTime. setHint and setText change
 * only the displayed text.
 */
package com.elmerio.view.timeInputView

import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.content.ContextCompat
import app.util.LayoutSize
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R
import java.util.Calendar
import java.util.Locale

class TimeView(context: Context, attrs: AttributeSet?) : LinearLayout(context,
    attrs), TimePickerDialog.OnTimeSetListener {

    /**
     * Receives the same formatted string that is shown, for example 02:05 PM; nothing happens when
     * it is null.
     */
    internal var onSetTime: ((String) -> Unit)? = null
    private val timeText: TextView

    init {
        timeText = TextView(context).apply {
            setAutomateTypefaceWithDefaults()
            setTextColor(
                ContextCompat.getColor(context,
                    R.color.default_text_color
                )
            )
            setHintTextColor(Color.LTGRAY)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            // Forces left-to-right direction so the digits and the AM/PM suffix keep their order
            // in right-to-left locales.
            textDirection = View.TEXT_DIRECTION_LTR
            setHint(context.getString(R.string.set_time_hint))
            layoutParams = LinearLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0f)
        }

        timeText.setOnClickListener {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            // The final false makes the dialog show a 12-hour clock, but the listener still
            // receives the hour in the range 0 to 23.
            val timePickerDialog = TimePickerDialog(context, R.style.DialogTheme,this, hour, minute, false)
            timePickerDialog.show()
        }

        setOrientation(HORIZONTAL)

        addView(timeText)
    }

    // Converts the picked 24-hour time into a 12-hour "hh:mm AM/PM" string
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        val time: String
        val amPm: String
        val modifiedHour: Int
        // Hours 1 to 11 keep their value and get AM, for example 9:05 becomes 09:05 AM.
        if (hour >= 1 && hour <= 11.59) {
            amPm = "AM"
            modifiedHour = hour
        } else if (hour >= 12) {
            amPm = "PM"
            // Hour 12 stays 12 PM, and 13 to 23 drop twelve, so 17:30 becomes 05:30 PM.
            modifiedHour = if (hour > 12) hour - 12 else hour
        } else if (hour == 0) {
            amPm = "AM"
            modifiedHour = 12
        } else {
            amPm = ""
            modifiedHour = 0
        }
        // Locale.ENGLISH keeps ASCII digits whatever the device locale, and %02d pads both hour
        // and minute to two places.
        time = String.format(Locale.ENGLISH, "%02d:%02d %s",
            modifiedHour,
            minute,
            amPm)
        timeText.text = time
        onSetTime?.invoke(time)
    }

    internal fun setHint(text: String) {
        timeText.hint = text
    }

    internal fun setText(text: String) {
        timeText.text = text
    }


}
