package ui.slider

import android.view.MotionEvent
import android.view.View
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator

class PagerTouchListener(private val indicator: PagerIndicator) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Any touch sets the flag so the next auto-scroll tick is skipped.
        indicator.autoScrolling = true
        // Return false to allow RecyclerView to still process the touch and
        // handle swiping.
        return false
    }
}
