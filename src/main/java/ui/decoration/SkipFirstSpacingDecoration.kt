/*
 * Applies spacing from a four-entry array to every item except adapter position 0.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SkipFirstSpacingDecoration(private val mSpace: IntArray) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != 0){
            // mSpace is read as bottom, top, right, left at indices 0 to 3, so it needs at least
            // four values.
            outRect.left = mSpace[3]
            outRect.right = mSpace[2]
            outRect.bottom = mSpace[0]
            outRect.top = mSpace[1]
        }
    }
}
