/*
 * Handles a successful comments response in the product comments fragment. The first time the
 * comments section is found hidden, it reveals the section, colours the separator, pauses 200 ms,
 * and then sets up three things: the send cell (post a comment or open sign-in), the comments list
 * with the fragment's adapter, and the "show all" link to the all-comments screen. Every call then
 * passes the comments to the adapter and sets the visibility of the title, list and link from the
 * list. A factory below wraps this as a launchable coroutine block.
 */
package app.productdetails.callbacks2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.controller.fragments.sub.allComments.AllCommentsFragment
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.controller.fragments.sub.productDetails.views.commentsComponents.SendCommentCell
import com.elmerio.model.components.Comment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.repo.ProductsRequests
import app.util.*
import kotlinx.coroutines.delay
import ui.decoration.SpacingDecoration

internal suspend fun CommentsAndOffersFragment.commentRequestSuccess(
    comments: ArrayList<Comment>?
) {
    // Reveal the comments section and set up its views the first time it is shown
    val commentsSection = view?.findViewById<View?>(R.id.view_comments_with_section)
    // Setup is skipped when the section view is missing or already VISIBLE, so later responses do
    // not add listeners or the spacing decoration again.
    if (commentsSection != null && commentsSection.visibility != View.VISIBLE) {
        view?.findViewById<View?>(R.id.view_comments_with_section)?.isHidden(false)

        val comments_separator_line = view?.findViewById<View?>(R.id.comments_separator_line)

        comments_separator_line?.setBackgroundColor(getAutomateColor())

        // Suspends for 200 ms; the lookups after it use view?. and so do nothing if the view is
        // gone by then.
        delay(200)

        val view_send_comment = view?.findViewById<SendCommentCell?>(R.id.view_send_comment)
        // Sends the typed text as request 11 for this product and observes it with the view
        // lifecycle, so observation ends when the view is destroyed.
        view_send_comment?.argOnClickSend = { theText ->

            activity?.forceHideKeyboard()
            ProductsRequests().request(11, productId, comment = theText)
                .observe(viewLifecycleOwner, CommentSubmitObserver(this))
        }

        val view_send_comment_1 = view?.findViewById<SendCommentCell?>(R.id.view_send_comment)
        view_send_comment_1?.argOnSignClick = {

            listener?.onFunctionCall(
                FragmentFunctionType.OpenAuthActivity
            )
        }

        val rv_comment = view?.findViewById<RecyclerView?>(R.id.rv_comment)
        rv_comment?.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            val padding = getSizeInDP(8f)
            addItemDecoration(
                SpacingDecoration(
                    intArrayOf(padding, padding, padding, padding)
                )
            )
            layoutManager = LinearLayoutManager(context)
            adapter = commentAdapter
        }
        val tv_show_all = view?.findViewById<ElmerioTextView?>(R.id.tv_show_all)
        tv_show_all?.setOnClickListener {

            navigateToAllCommentsFragment(
                AllCommentsFragment.createArgs(
                    title = getString(R.string.title_comments),
                    productId = productId
                )
            )
        }
    }

    commentAdapter.setComments(comments)

    // True only for a non-null empty list: null leaves the title and list visible, while an empty
    // list hides both.
    val shouldHide = comments != null && comments.isEmpty()

    // Null counts as zero, so the link appears only from three comments up: 2 comments hide it, 3
    // show it.
    view?.findViewById<ElmerioTextView>(R.id.tv_show_all)?.isHidden(
        (comments ?: arrayListOf()).size < 3)

    view?.findViewById<ElmerioTextView>(R.id.tv_section_title)?.isHidden(shouldHide)

    view?.findViewById<RecyclerView>(R.id.rv_comment)?.isHidden(shouldHide)

    view?.findViewById<SendCommentCell>(R.id.view_send_comment)?.updateCommentVisibility()
}

/**
 * The launch block form the callers use: runs commentRequestSuccess on the fragment.
 */
@Suppress("FunctionName")
internal fun CommentRequestSuccessCoroutine(
    fragment: CommentsAndOffersFragment,
    comments: ArrayList<Comment>?
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { fragment.commentRequestSuccess(comments) }
