package app.ui

import androidx.lifecycle.Observer
import app.CustomToast
import app.auth2.AnalyticsEvents
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.showCustomToast
import com.elmerio.controller.activities.SearchActivity
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.order.BaseModel
import kotlinx.android.synthetic.main.activity_search.*

class SearchObserver<T>(val activity: SearchActivity): Observer<Any?> {

    override fun onChanged(o: Any?) {
        // Every value is cast to Resource, so a value of another type throws here.
        when ((o as Resource<*>).status) {
            ResourceStatus.ERROR -> {
                (o.data.castOrNull< BaseModel>())?.error?.arrayErrorMessages?.apply {
                    showCustomToast(
                            activity, this, CustomToast.ToastStyle.DANGER
                    )
                }
            }
            ResourceStatus.LOADING -> activity.main_view?.showProgress()
            ResourceStatus.DONE -> activity.main_view?.hideProgress()
            ResourceStatus.SUCCESS -> {
                val model: ResponseListModel? =
                    o.data.castOrNull()
                model?.data?.apply {

                    AnalyticsEvents.logEvent("search_product")
                    AnalyticsEvents.logScreen("MainActivity", "search_list_screen")


                    // Results are shown only while the search box holds text, so a reply that
                    // arrives after the box is cleared does not refill the list.
                    if (activity.et_search.text.isNotEmpty()) {
                        // The list is replaced, not appended to, by clearing it before the new
                        // items go in.
                        activity.productAdapter.products.clear()
                        activity.productAdapter.addItems(this)
                        activity.productAdapter.notifyDataSetChanged()
                    }
                }
        }
        }
    }
}
