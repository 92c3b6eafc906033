/*
 * Routes each network Resource for the SelreZo screen first by status, then by request id, and
 * updates views and the shared view model. LOADING turns on one of two progress indicators.
 * SUCCESS and ERROR turn both off before doing anything else. Request 0 is the home feed, 3 is
 * add-to-cart, 8 and 9 are product pages, and 12 and 13 are favourite toggles.
 * SelreZoScrollListener reads the isLoading flag and pagination written here, and it sets
 * isLoading itself before asking for another page.
 */
package app.selrezo.observers

import android.widget.LinearLayout
import com.google.gson.JsonObject
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.prefs.PrefsWriter
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.isHidden
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.view.emptyStateView.EmptyStateView

class SelreZoResponseHandler(
    private val fragment: SelreZoFragment
) : (Resource<*>) -> Unit {

    override fun invoke(theResponse: Resource<*>) {
        when (theResponse.status) {
            ResourceStatus.LOADING -> {
                // Request 0 shows the swipe refresh spinner, and any other id shows the progress
                // of the main view.
                if (theResponse.reqId != 0) {
                    fragment.view?.findViewById<ConstraintLoadingView>(R.id.main_view)?.showProgress()
                } else {
                    fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = true
                }
            }
            ResourceStatus.SUCCESS -> {
                fragment.view?.findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false

                when (theResponse.reqId) {
                    0 -> {
                        // A body that is not a ResponseListModel casts to null, so the whole
                        // branch is skipped and the screen and stored list stay unchanged.
                        val body = theResponse.data.castOrNull<ResponseListModel<JsonObject>?>()
                        body?.let { model ->
                            fragment.context?.apply {
                                // A null data list is saved as an empty list under the
                                // home_page_api key.
                                PrefsWriter().saveList(this, model.data ?: ArrayList<Any>(), "home_page_api")
                            }
                            fragment.viewModel.onDataLoaded(model)

                            // An isProductFeed of null counts as false, so the home list is shown.
                            if (fragment.viewModel.isProductFeed == true) {
                                fragment.view?.findViewById<LinearLayout>(R.id.products_container)?.isHidden(false)
                                fragment.view?.findViewById<RecyclerView>(R.id.rv_home_page)?.isHidden(true)
                            } else {
                                fragment.view?.findViewById<LinearLayout>(R.id.products_container)?.isHidden(true)
                                fragment.view?.findViewById<RecyclerView>(R.id.rv_home_page)?.isHidden(false)
                            }
                        }
                    }
                    3 -> {
                        val response = theResponse.data.castOrNull<ResponseModel<OnAddItemToCart>?>()
                        fragment.context?.apply {
                            // A missing cart or count passes null to CartStore.changeCount, and a
                            // missing message shows an empty toast.
                            val count = response?.data?.cart?.count
                            CartStore.changeCount(this, count)
                            fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, response?.message ?: "")
                            fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)
                        }
                    }
                    8, 9 -> {
                        val productsCategory = theResponse.data.castOrNull<ProductsCategory?>()
                        val query = fragment.viewModel.query
                        fragment.viewModel.isLoading = false
                        // A reply without pagination falls back to a default Pagination, whose
                        // values decide the branch below and the scroll listener's isLastPage.
                        fragment.viewModel.pagination = productsCategory?.pagination ?: Pagination()

                        // On page 1, products and sort options are replaced, so a refresh that
                        // returns 10 items leaves exactly 10. On page 3, its items are appended to
                        // those already shown.
                        if (fragment.viewModel.pagination.currentPage == 1) {
                            fragment.view?.findViewById<RecyclerView>(R.id.rv_products)?.scrollToPosition(0)
                            fragment.viewModel.products.clear()
                            fragment.viewModel.sortOptions.clear()
                            fragment.viewModel.sortOptions.addAll(productsCategory?.sortOptions ?: ArrayList())
                            // The sorting bar is hidden when no sort options came back, and the
                            // empty state is shown only when the page brought no products.
                            fragment.view?.findViewById<ConstraintLayout>(R.id.sorting_view)?.isHidden(fragment.viewModel.sortOptions.isEmpty())
                            fragment.viewModel.products.addAll(productsCategory?.data ?: ArrayList())
                            fragment.view?.findViewById<EmptyStateView>(R.id.shopping_feed_empty_state)?.isHidden(fragment.viewModel.products.isNotEmpty())
                        } else {
                            fragment.viewModel.products.addAll(productsCategory?.data ?: ArrayList())
                        }
                        // Both productAdapter and gridAdapter are notified after either branch,
                        // because products was changed in place.
                        fragment.viewModel.productAdapter.notifyDataSetChanged()
                        fragment.viewModel.gridAdapter.notifyDataSetChanged()
                    }
                    12 -> {
                        fragment.showFavoriteToast(true)
                    }
                    13 -> {
                        fragment.showFavoriteToast(false)
                    }
                }
            }
            ResourceStatus.ERROR -> {
                fragment.view?.findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
                // Only the feed and product-page requests clear isLoading, so a failed page does
                // not leave the scroll listener unable to load again.
                if (theResponse.reqId == 0 || theResponse.reqId == 8 || theResponse.reqId == 9) {
                    fragment.viewModel.isLoading = false
                }
                val errors = theResponse.data.castOrNull<BaseModel>()?.error
                // Add-to-cart errors are read as an array of messages and other errors as one
                // message, and either may be null when the body is not a BaseModel.
                val message = if (theResponse.reqId == 3) errors?.getArrayErrorMessages() else errors?.message
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, message)
            }
            else -> {}
        }
    }
}
