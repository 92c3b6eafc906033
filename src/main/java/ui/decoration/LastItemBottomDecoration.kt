/*
 * Adds a bottom inset only to the final adapter position and leaves every other item's offsets
 * unchanged.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds bottom padding to the last item in the RecyclerView.
 */
class LastItemBottomDecoration(private val bottomOffset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // With 5 items the test is position >= 4, so only index 4 gets the inset.
        if (position >= itemCount - 1) {
            outRect.bottom = bottomOffset
        }
    }
}
