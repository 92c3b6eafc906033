/*
 * Handles the send tap of a comment cell. Non-blank text from the cell's comment field goes to the
 * cell's send callback, and then the field is cleared.
 */
package app.specialoffer.ui.comment

import android.view.View
import android.widget.EditText
import com.elmerio.controller.fragments.sub.productDetails.views.commentsComponents.SendCommentCell
import com.elmerio.mokabalalwancom.R

class SendClickListener(private val cell: SendCommentCell) : View.OnClickListener {
    override fun onClick(v: View?) {
        val comment = (cell.findViewById<View>(R.id.comment_edit) as EditText).text.toString()
        // Whitespace-only input is ignored and stays in the field. Other input is cleared even if
        // no send callback is set.
        if (!comment.isBlank() && comment.length > 0) {
            cell.argOnClickSend?.invoke((cell.findViewById<View>(R.id.comment_edit) as EditText).text.toString())
            (cell.findViewById<View>(R.id.comment_edit) as EditText).text.clear()
        }
    }
}
