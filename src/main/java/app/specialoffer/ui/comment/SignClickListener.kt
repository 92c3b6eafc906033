/*
 * Forwards a tap to the cell's sign callback and does nothing when none is set.
 */
package app.specialoffer.ui.comment

import android.view.View
import com.elmerio.controller.fragments.sub.productDetails.views.commentsComponents.SendCommentCell

class SignClickListener(private val cell: SendCommentCell) : View.OnClickListener {
    override fun onClick(v: View?) {
        cell.argOnSignClick?.invoke()
    }
}
