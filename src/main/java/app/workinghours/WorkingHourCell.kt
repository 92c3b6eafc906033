/*
 * Row view for one day of a branch's working hours: it inflates cell_working_hours at full width,
 * shows the day name and lists each time range on its own line.
 */
package app.workinghours

import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.model.BranchRestaurant
import com.elmerio.mokabalalwancom.R
import app.util.LayoutSize
import kotlinx.android.synthetic.main.cell_working_hours.view.*

class WorkingHourCell(context: Context) : FrameLayout(context){
    init {
        inflate(context, R.layout.cell_working_hours,this)
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
    }

    internal fun setData(workingHours : BranchRestaurant.WorkingHour){
        workingHours.name?.let { tv_day_name.text = it }
        var text = ""
        // Each range is written as from - to, with a newline before every range after the first;
        // ranges 9:00–12:00 and 14:00–18:00 give two lines. Null times leave the text empty.
        workingHours.times?.let { timesList ->
            timesList.forEach { time ->
                if (text.isNotEmpty()) text = "$text\n"
                text = "$text${time.from} - ${time.to}"
            }
        }
        tv_working_hours.text =  text
    }

}
