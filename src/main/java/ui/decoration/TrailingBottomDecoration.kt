package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * applies a bottom offset to items near the end,
 * specifically targeting the second-to-last item as well.
 */
class TrailingBottomDecoration(private val bottomOffset: Int) : RecyclerView.ItemDecoration() {

    /**
     * Unlike the last-item variant, the last two positions both get the offset, e.g. positions 8
     * and 9 of 10.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // Checks if the index is equal to or beyond the second-to-last item.
        if (position >= itemCount - 2) {
            outRect.bottom = bottomOffset
        }
    }
}
