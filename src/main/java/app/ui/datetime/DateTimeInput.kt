/*
 * Inflates a paired date picker and time picker and remembers the last value of each. After either
 * one changes, it sends both joined as "date : time" to onSetTime, and setDate fills both pickers
 * from a string in that same form.
 */
package app.ui.datetime

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.util.LayoutSize
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.timeInputView.DateView
import com.elmerio.view.timeInputView.TimeView

class DateTimeInput : LinearLayout {
    constructor(context: Context) : super(context) {

        View.inflate(context, R.layout.view_date_and_time, this)
        layoutParams =
                LinearLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0.0f)

        // Until the other part is chosen its half is empty, so picking only a time T first emits "
        // : T".
        findViewById<DateView>(R.id.date_view)
                .onSetDate = {
                    date = it
                    onSetTime?.invoke("$date : $time")
                }
        findViewById<TimeView>(R.id.time_view)
                .onSetTime = {
                    time = it
                    onSetTime?.invoke("$date : $time")
                }
    }

    private var time = ""
    private var date = ""
    internal var onSetTime: ((String) -> Unit)? = null

    // Expects "date : time"; splits on the first separator only
    internal fun setDate(date: String) {
        val regex = Regex(" : ").split(date, 2)
        // A string without the separator, such as "abc", yields one part and is ignored; "a : b :
        // c" gives date "a" and time "b : c".
        if (regex.size > 1) {
            findViewById<DateView>(R.id.date_view).setText(regex[0])
            findViewById<TimeView>(R.id.time_view).setText(regex[1])
            this.date = regex[0]
            this.time = regex[1]
        }
    }
}
