/*
 * Turns each Resource emitted by a search request into UI changes on SearchActivity. Errors show
 * the server's messages in a danger toast. Loading and done show and hide progress on main_view.
 * On success it logs analytics events and replaces the product list in the results adapter.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.product.adapter.ProductAdapter
import app.auth2.AnalyticsEvents
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.showCustomToast
import g.injection.ToastStyle
import com.elmerio.controller.activities.SearchActivity
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Product
import com.elmerio.model.components.order.BaseModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import kotlinx.android.synthetic.main.activity_search.*

class SearchObserver<T>(val activity: SearchActivity): Observer<Any?> {

    override fun onChanged(o: Any?) {
        // Every emitted value must be a Resource; null or any other type makes this cast throw.
        when ((o as Resource<*>).status) {
            ResourceStatus.ERROR -> {
                (o.data.castOrNull< BaseModel>())?.error?.getArrayErrorMessages()?.apply {
                    activity.showCustomToast(
                            this, ToastStyle.ToastType.DANGER
                    )
                }
            }
            ResourceStatus.LOADING -> activity.findViewById<ConstraintLoadingView>(R.id.main_view)?.showProgress()
            ResourceStatus.DONE -> activity.findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
            ResourceStatus.SUCCESS -> {
                val model: ResponseListModel<Product>? =
                    o.data.castOrNull()
                model?.data?.apply {

                    AnalyticsEvents.logEvent("search_product")
                    AnalyticsEvents.logScreenView("MainActivity", "search_list_screen")


                    // The cast throws if the RecyclerView has no adapter or its adapter is not a
                    // ProductAdapter.
                    val productAdapter = activity.findViewById<RecyclerView>(R.id.rv_products).adapter as ProductAdapter
                    // Results that arrive after the search box was emptied are dropped. With text
                    // present, an empty result list clears the shown products.
                    if (activity.et_search.text.isNotEmpty()) {
                        productAdapter.products.clear()
                        productAdapter.products.addAll(this)
                        productAdapter.notifyDataSetChanged()
                    }
                }
        }
        }
    }
}
