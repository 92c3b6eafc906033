/*
 * Callback that sends a typed comment for the fragment's current page. It does nothing when pageId
 * is null.
 */
package app.pageinfo.callbacks

import app.util.forceHideKeyboard
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment

class CommentSubmitHandler(
    private val fragment: PageInfoFragment
) : (String) -> Unit {

    override fun invoke(comment: String) {
        fragment.run {
            pageId?.also {
                activity?.forceHideKeyboard()

                // Request id 5 matches the reqId 5 branch in CommentsResponseHandler, which shows
                // the send result.
                viewModel.sendComment(
                    5,
                    this,
                    it,
                    comment
                )
            }
        }
    }
}
