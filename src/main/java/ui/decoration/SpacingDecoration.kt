/*
 * Gives every item the same four offsets from mSpace, read as bottom, top, right, left at indices
 * 0 to 3; a shorter array throws.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val mSpace: IntArray) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = mSpace[3]
        outRect.right = mSpace[2]
        outRect.bottom = mSpace[0]
        outRect.top = mSpace[1]
    }
}
