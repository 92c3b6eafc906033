/*
 * Single observer for the page info screen's network results. It switches first on status and then
 * on reqId. Page content goes into the WebView, the comment list goes into the fragment's adapter,
 * and a sent comment's server message is shown as toasts. It also toggles the loading view and the
 * content containers. Every lookup goes through the fragment's view, so the handler can only run
 * while that view exists.
 */
package app.pageinfo.callbacks

import androidx.constraintlayout.widget.ConstraintLayout
import app.network.Resource
import app.network.ResourceStatus
import g.injection.ToastStyle
import app.util.castOrNull
import app.util.loadPageWithCustomCSS
import app.util.isHidden
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Comment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.Page
import com.elmerio.model.components.order.SendCommentResponse
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.widgets.ElmerioTextView
import android.webkit.WebView

class CommentsResponseHandler(
    private val fragment: PageInfoFragment
) : (Resource<*>) -> Unit {

    // Request ids: 3 = page content, 4 = comments list, 5 = sent comment
    override fun invoke(response: Resource<*>) {
        val f = fragment
        when (response.status) {
            // On any error, whatever the request, the message goes to the listener's failure
            // toast, and the loading view gets showProgress.
            ResourceStatus.ERROR -> {
                f.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    response.message
                )

                f.requireView().findViewById<ConstraintLoadingView>(R.id.the_view)
                    .showProgress()
            }

            ResourceStatus.SUCCESS -> {
                when (response.reqId) {
                    3 -> {
                        // Only a ResponseModel whose data is a Page with non-null content reaches
                        // the WebView, where loadPageWithCustomCSS renders that content.
                        response.data.castOrNull<ResponseModel<*>>()?.run {
                            (this.data as Page?)?.run {
                                this.content?.let {
                                    f.requireView()
                                        .findViewById<WebView>(R.id.web_view)
                                        .loadPageWithCustomCSS(it)
                                }
                            }
                        }
                    }
                    4 -> {
                        response.data.castOrNull<ResponseListModel<Comment>>()?.run {
                            this.data?.run {
                                // The list is handed to the adapter even when it is empty, and the
                                // title and show-all visibility are then set from its size. For
                                // example, 2 comments show the section title but hide "show all",
                                // and 3 or more show both.
                                f.commentsAdapter.setComments(this)

                                if (this.size > 0) {
                                    f.requireView().findViewById<ElmerioTextView>(R.id.tv_section_title)
                                        .isHidden(false)
                                } else {
                                    f.requireView().findViewById<ElmerioTextView>(R.id.tv_section_title)
                                        .isHidden(true)
                                }

                                if (this.size >= 3) {
                                    f.requireView().findViewById<ElmerioTextView>(R.id.tv_show_all)
                                        .isHidden(false)
                                } else {
                                    f.requireView().findViewById<ElmerioTextView>(R.id.tv_show_all)
                                        .isHidden(true)
                                }
                            }
                        }
                    }
                    5 -> {
                        // The server message is shown twice: first as a ToastStyle success toast,
                        // which falls back to "No Messages " when the message is null, and then
                        // through the listener's success toast with the raw, possibly null,
                        // message.
                        val data = response.data.castOrNull<ResponseModel<*>>()?.data as SendCommentResponse?

                        ToastStyle.showCustomToast(
                            f.requireContext(),
                            data?.message ?: "No Messages ",
                            ToastStyle.ToastType.SUCCESS
                        )

                        f.listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioSuccessToast,
                            data?.message
                        )
                    }
                }

                // After any success, whatever the reqId, showProgress is called and both the
                // comments container and the WebView are made visible again.
                f.requireView().findViewById<ConstraintLoadingView>(R.id.the_view)
                    .showProgress()
                f.requireView().findViewById<ConstraintLayout>(R.id.rv_container)
                    .isHidden(false)
                f.requireView().findViewById<WebView>(R.id.web_view)
                    .isHidden(false)
            }

            ResourceStatus.LOADING -> {
                when (response.reqId) {
                    // Loading the page or the comments hides both containers and calls
                    // hideProgress.
                    3, 4 -> {
                        f.requireView().findViewById<ConstraintLoadingView>(R.id.the_view)
                            .hideProgress()
                        f.requireView().findViewById<ConstraintLayout>(R.id.rv_container)
                            .isHidden(true)
                        f.requireView().findViewById<WebView>(R.id.web_view)
                            .isHidden(true)
                    }

                    // Sending a comment calls only hideProgress, so the page and the comments stay
                    // visible while the send runs.
                    5 -> {
                        f.requireView().findViewById<ConstraintLoadingView>(R.id.the_view)
                            .hideProgress()
                    }
                }
            }
            else -> {}
        }
    }
}
