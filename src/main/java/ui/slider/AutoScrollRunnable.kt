package ui.slider

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator

class AutoScrollRunnable(
    private val indicator: PagerIndicator,
    private val recyclerView: RecyclerView?,
    private val pageCount: Int,
    private val handler: Handler
) : Runnable {

    override fun run() {
        if (!indicator.autoScrolling) {
            // Without a LinearLayoutManager the position falls back to 0, so scrolling moves to
            // item 1.
            val currentPosition = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            val nextPosition = currentPosition + 1

            // Wraps after the last page, e.g. with pageCount 5, position 4 goes back to 0.
            if (nextPosition == pageCount) {
                recyclerView?.scrollToPosition(0) // Loop back to the first item
            } else {
                recyclerView?.scrollToPosition(nextPosition) // Advance to the next item
            }
            handler.postDelayed(this, 5000) // Re-schedule the next scroll
        } else {
            // A touch delays auto-scroll by one 3-second pause before normal 5-second advancing
            // resumes.
            indicator.autoScrolling = false // Reset the flag and wait before next scroll
            handler.postDelayed(this, 3000)
        }
    }
}
