/*
 * Turns each network Resource of the products category screen into UI changes on the fragment and
 * its view model. LOADING and DONE show and hide the progress on main_view, ERROR shows a failure
 * toast, and SUCCESS branches on the request id. The product-page ids write the title, sort
 * options, pagination and product list into the view model, then refresh both adapters. It shares
 * isLoading and pagination with EndlessScrollListener and SwipeRefreshListener: those set them
 * before a request, and this handler settles them when the response arrives.
 */
package app.products.category.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.isHidden
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.view.emptyStateView.EmptyStateView

/**
 * Handles the responses of the products category screen by status and request id.
 */
class CategoryResponseHandler(
    private val fragment: ProductsCategoryFragment
) : (Resource<*>) -> Unit {

    override fun invoke(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING ->
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                    .showProgress()

            ResourceStatus.SUCCESS -> when (resource.reqId) {

                // item added to the cart
                3 -> {
                    // The response may be null, so every later read is null-safe, and a missing
                    // message reaches the toast as an empty string.
                    val response = resource.data.castOrNull<ResponseModel<*>>()
                    // When the fragment has no context, the cart count, the toast and the badge
                    // update are all skipped.
                    fragment.context?.let {
                        // The count is stored as it comes, even when the payload carries no cart.
                        CartStore.setCartCount(
                            it,
                            ((response?.data as OnAddItemToCart?)?.cart?.count)
                        )
                        fragment.listener?.let { l ->
                            l.onFunctionCall(
                                FragmentFunctionType.ShowElmerioSuccessToast,
                                response?.message ?: ""
                            )
                        }
                        // This runs after setCartCount, so the store already holds the new count
                        // when the badge update is asked for.
                        fragment.listener?.let { l ->
                            l.onFunctionCall(FragmentFunctionType.UpdateBadgeCounter)
                        }
                    }
                }

                // products of the category loaded
                6, 15, 17, 20, 8, 9,
                -> {
                    // A payload that does not cast to ProductsCategory is ignored, and the screen
                    // keeps its current state.
                    val model = resource.data.castOrNull<ProductsCategory>()
                    if (model != null) {
                        // the tag name is the title when there is no page title
                        model.category?.pageTitle?.let { ct ->
                            fragment.viewModel.query = ct
                            fragment.listener?.let { l ->
                                l.onFunctionCall(FragmentFunctionType.SetTitle, ct)
                            }
                        } ?: model.tag?.name?.let { tn ->
                            fragment.viewModel.query = tn
                            fragment.listener?.let { l ->
                                l.onFunctionCall(FragmentFunctionType.SetTitle, tn)
                            }
                        }
                        // The sort options are replaced on every page response, and the sorting
                        // bar's visibility follows whether any came back.
                        fragment.sortOptions.clear()
                        fragment.sortOptions.addAll(model.sortOptions ?: arrayListOf())
                        fragment.requireView()
                            .findViewById<ConstraintLayout>(R.id.sorting_view).apply {
                                isHidden(fragment.sortOptions.isEmpty())
                            }
                        // When data is null, the list, pagination and loading flag are all left
                        // untouched. The empty state is shown only when the returned list has no
                        // items.
                        model.data?.let {
                            fragment.requireView()
                                .findViewById<EmptyStateView>(R.id.product_category_empty_state)
                                .apply { isHidden(!it.isEmpty()) }
                            // Clearing the flag lets EndlessScrollListener trigger the next page.
                            fragment.viewModel
                                .isLoading = false
                            // A response without pagination falls back to a default Pagination
                            // object.
                            fragment.viewModel
                                .pagination = model.pagination ?: Pagination()
                            // Page 1 means a fresh load, such as the first one or a swipe refresh.
                            // The list scrolls to the top and is cleared before the new items are
                            // added. For example, page 1 with 20 items leaves 20, and then page 2
                            // with 20 more leaves 40.
                            if (fragment.viewModel.pagination
                                    .currentPage == 1
                            ) {
                                fragment.requireView()
                                    .findViewById<RecyclerView>(R.id.rv_products)
                                    .run { layoutManager?.scrollToPosition(0) }
                                fragment.viewModel
                                    .products
                                    .clear()
                            }
                            fragment.viewModel
                                .products
                                .addAll(it)
                            // Both adapters are refreshed in full after the shared products list
                            // has changed.
                            fragment.viewModel
                                .loadMoreAdapter.notifyDataSetChanged()
                            fragment.viewModel
                                .productsAdapter.notifyDataSetChanged()
                        }
                    }
                }

                // reqId 12 passes true and 13 passes false.
                12, 13 ->
                    fragment.showFavoriteToast(
                        resource.reqId == 12
                    )
            }

            ResourceStatus.ERROR -> {
                // A failed page request no longer blocks the next one, which asks for the same page.
                if (resource.reqId in listOf(6, 15, 17, 20, 8, 9) && fragment.viewModel.isLoading) {
                    fragment.viewModel.isLoading = false
                    // The page number is rolled back so the retry asks for the same page. For
                    // example, a failure on page 3 sets it to 2, and the next scroll increments it
                    // to 3 again. Page 1 never goes below 1.
                    if (fragment.viewModel.pagination.currentPage > 1) fragment.viewModel.pagination.currentPage--
                }
                // The cart request (reqId 3) shows the error's array messages, while every other
                // request shows its single message. A null error gives a null message.
                val errorMessage =
                    resource.data.castOrNull<BaseModel>()?.error.run {
                        if (resource.reqId == 3) this?.getArrayErrorMessages()
                        else this?.message
                    }
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    errorMessage
                )
            }

            ResourceStatus.DONE -> fragment.requireView()
                .findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()

            else -> {}
        }
    }
}
