/*
 * Handles each Resource that the brand screen's requests emit, choosing first by status and then
 * by request id: 4 for a page of brand products, 3 for add to cart, and 12 and 13 for favorites.
 * Success updates the view model's products, pagination and adapter, or the stored cart badge, and
 * shows toasts. An error rolls back a pending page load and shows a failure toast. LOADING and
 * DONE show and hide the loader through the fragment's listener.
 */
package app.brand

import androidx.recyclerview.widget.RecyclerView
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.isHidden
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.BrandDetailsResponse
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.emptyStateView.EmptyStateView

class BrandResultHandler(
    private val fragment: BrandDetailsFragment
) : (Resource<*>) -> Unit {

    override fun invoke(result: Resource<*>) {
        when (result.status) {

            ResourceStatus.SUCCESS -> {
                when (result.reqId) {
                    // brand products page
                    4 -> {

                        // A response of another type yields null, which leads to an empty page and
                        // a default Pagination below.
                        val model = result.data.castOrNull<BrandDetailsResponse>()
                        val products = model?.data ?: arrayListOf()
                        // The header brand is replaced only when the response carries one, and the
                        // adapter shows it on the notify at the end.
                        model?.brand?.run {
                            fragment.viewModel.adapter.brand = this
                        }

                        // Clearing isLoading marks the page request as finished, and the ERROR
                        // branch rolls back only while isLoading is still set.
                        fragment.viewModel.isLoading = false
                        fragment.viewModel.run {
                            pagination = model?.pagination ?: Pagination()
                            // Page 1 is a fresh start, so the list is emptied and scrolled to the
                            // top. Later pages, such as page 2, are appended to what is already
                            // shown.
                            if (pagination.currentPage == 1) {
                                fragment.requireView()
                                    .findViewById<RecyclerView>(R.id.rv_products)
                                    .scrollToPosition(0)
                                this.products.clear()
                            }
                            this.products.addAll(products)
                        }


                        // The empty state view and the list are toggled as a pair, so that one of
                        // them is shown and the other hidden.
                        if (fragment.viewModel.products.isEmpty()) {
                            fragment.requireView()
                                .findViewById<EmptyStateView>(R.id.products_empty_view)
                                .isHidden(false)
                            fragment.requireView()
                                .findViewById<RecyclerView>(R.id.rv_products)
                                .isHidden(true)
                        } else {
                            fragment.requireView()
                                .findViewById<EmptyStateView>(R.id.products_empty_view)
                                .isHidden(true)
                            fragment.requireView()
                                .findViewById<RecyclerView>(R.id.rv_products)
                                .isHidden(false)
                        }
                        // A full refresh covers both the header brand and the replaced or appended
                        // products.
                        fragment.viewModel.adapter.notifyDataSetChanged()
                    }

                    // product added to cart
                    3 -> {

                        val model = result.data.castOrNull<ResponseModel<*>>()
                        fragment.context?.let { context ->
                            val countBadge = (model?.data as OnAddItemToCart?)
                                ?.cart?.count

                            // A missing cart or count reaches updateCountBadge as null.
                            CartStore.getInstance().updateCountBadge(context , countBadge)
                            // The success toast falls back to an empty message when the response
                            // has none.
                            fragment.listener?.run {
                                onFunctionCall(
                                    FragmentFunctionType.ShowElmerioSuccessToast,
                                    model?.message ?: ""
                                )
                            }
                            // After the stored badge count changes, the listener is told to
                            // refresh its badge counter.
                            fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)
                        }

                    }

                    // favorite removed (13) or added (12)
                    13,
                    12 -> {
                        // The toast variant follows the request that finished: true for an add
                        // (12), false for a removal (13).
                        BrandDetailsFragment.showFavoriteToast(fragment, result.reqId == 12)
                    }
                }
            }

            ResourceStatus.ERROR -> {
                // A failed page request no longer blocks the next one, which asks for the same page.
                if (result.reqId == 4 && fragment.viewModel.isLoading) {
                    fragment.viewModel.isLoading = false
                    fragment.viewModel.pagination.currentPage--
                }
                fragment.listener?.run {
                // The error body is read as BaseModel. Add-to-cart errors (id 3) use the array
                // messages, every other id uses the single message, and either may be null.
                val body = result.data.castOrNull<BaseModel>()
                val errorMsg = if (result.reqId == 3)
                    body?.error?.getArrayErrorMessages()
                else
                    body?.error?.message
                onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    errorMsg
                )
                }
            }

            // LOADING and DONE only toggle the shared loader, whatever the request id.
            ResourceStatus.LOADING -> {
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.ShowLoader)
            }

            ResourceStatus.DONE -> {
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
            }
        }
    }
}
