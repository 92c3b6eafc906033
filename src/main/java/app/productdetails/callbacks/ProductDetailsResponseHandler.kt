/*
 * Routes every response for the product details screen by request id. An error from any request
 * shows a failure toast, while loading and done toggle the main_view progress only for ids 3 and
 * 14. Successful responses fill in the view model's ProductDetails, persist it through
 * updateDataBase and pass parts of it to the product info and comments-and-offers child fragments.
 * A success for id 14 also restyles the notify-me button. Unlisted ids are ignored.
 */
package app.productdetails.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util.updateDataBase
import app.util.castOrNull
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.GradientDrawableFactory
import app.network.Resource
import app.network.ResourceStatus
import app.productdetails.callbacks2.CommentRequestSuccessCoroutine
import app.productdetails.callbacks2.SuggestionsUpdateTask
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.Comment
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.SpecialOffer
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.widgets.ElmerioTextWithIconView
import kotlinx.coroutines.launch

class ProductDetailsResponseHandler(private val fragment: ProductDetailsFragment) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.ERROR ->
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    resource.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )

            // Requests with any other id load without touching the main progress view.
            ResourceStatus.LOADING -> when(resource.reqId){
                3, 14 ->
                    fragment.view?.findViewById<ConstraintLoadingView?>(R.id.main_view)?.showProgress()
            }

            ResourceStatus.DONE -> when (resource.reqId) {
                3, 14 ->
                    fragment.view?.findViewById<ConstraintLoadingView?>(R.id.main_view)?.hideProgress()
            }

            ResourceStatus.SUCCESS -> when(resource.reqId) {
                // product details
                0 -> {
                    // Stored first, because the comment and offer branches write into this object
                    // through safe calls and change nothing while it is null; the availability
                    // argument below is false unless isAvailableForProductDetails is exactly true.
                    fragment.viewModel.productDetails = resource.data.castOrNull<ResponseModel<ProductDetails>>()?.data
                    fragment.updateAddToCartButtons(fragment.viewModel.productDetails?.isAvailableForProductDetails == true,fragment.viewModel.productDetails?.features?.availabilityNotify)
                    // Inside this block the name fragment means the product info child fragment,
                    // which gets the freshly cast details; a null payload leaves that child
                    // unchanged.
                    fragment.viewModel.productInfoFragment.also { fragment ->
                        resource.data.castOrNull<ResponseModel<ProductDetails>>()?.data?.let {
                            fragment.productDetails = it
                            fragment.setDataForProductInfo(it)
                        }
                    }
                    // Outside the block, fragment is the outer screen again, and it persists the
                    // same details stored above, even when they are null.
                    fragment.updateDataBase(fragment.viewModel.productDetails)
                }

                // comments
                2 -> {
                    val data = resource.data.castOrNull<ResponseListModel<Comment>>()?.data
                    // If request 0 has not yet set productDetails, the comments are not stored or
                    // persisted, but they still reach the child fragment below.
                    fragment.viewModel.productDetails?.comments = data
                    fragment.updateDataBase(fragment.viewModel.productDetails)
                    // The coroutine runs in the comments-and-offers child's lifecycleScope, so it
                    // is cancelled when that child is destroyed.
                    fragment.viewModel.commentsAndOffersFragment.also { fragment ->
                        fragment.lifecycleScope.launch(
                            block = CommentRequestSuccessCoroutine(fragment, data)
                        )
                    }
                }

                5 -> {
                    // Suggested products are neither stored on productDetails nor persisted; they
                    // go only to SuggestionsUpdateTask.
                    val suggestedProducts = resource.data.castOrNull<ResponseListModel<Product>>()?.data
                    fragment.viewModel.commentsAndOffersFragment.also { fragment ->
                        fragment.lifecycleScope.launch(
                            block = { SuggestionsUpdateTask(fragment, suggestedProducts).update() }
                        )
                    }
                }

                // special offers
                10 -> {
                    val products = resource.data.castOrNull<ResponseListModel<SpecialOffer>>()?.data
                    fragment.viewModel.productDetails?.specialOffer = products
                    fragment.updateDataBase(fragment.viewModel.productDetails)
                    // Offers are handed to the child synchronously, without the coroutine that
                    // comments and suggestions use.
                    fragment.viewModel.commentsAndOffersFragment.setOffers(products)
                }

                // notify me
                14 -> {
                    fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, fragment.getString(
                        R.string.notify_me_success_message))
                    // The submit button is looked up inside the notify-me container; it is
                    // disabled and turned green with an icon, a spacing of 8 and a 1dp green
                    // outline with 18dp corners, and nothing happens if either view is missing.
                    fragment.view?.findViewById<View?>(R.id.view_notify_me_button)?.findViewById<ElmerioTextWithIconView?>(R.id.btn_submit)?.apply {
                        setIcon("\uea9d")
                        setSpace(8f)
                        isEnabled = false
                        setTitleColor(compatColor(R.color.green))
                        setIconColor(compatColor(R.color.green))
                        background = GradientDrawableFactory.createGradient(
                            strokeWidth = getSizeInDP(1f),
                            strokeColor = compatColor(R.color.green),
                            corner = getSizeInDPAsFloat(18f),
                        )
                    }


                }
            }
        }
    }
}
