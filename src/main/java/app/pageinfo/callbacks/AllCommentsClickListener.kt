/*
 * Click handler that opens the all-comments screen from the page info screen. It passes the
 * comments title string and the fragment's pageId as arguments. When pageId is null, the click
 * does nothing.
 */
package app.pageinfo.callbacks

import android.view.View
import com.elmerio.controller.fragments.sub.allComments.AllCommentsFragment
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.mokabalalwancom.R
import app.util.navigateToAllCommentsFragment

class AllCommentsClickListener(
    private val fragment: PageInfoFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.run {
            pageId?.run {
                fragment.navigateToAllCommentsFragment(
                    AllCommentsFragment.createArgs(
                        fragment.getString(R.string.title_comments),
                        this
                    )
                )
            }
        }
    }
}
