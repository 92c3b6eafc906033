/*
 * Routes each Resource for the products screen by status. Loading and done start and stop the
 * swipe-refresh spinner, and errors show a failure toast. On success it dispatches on request id:
 * id 0 saves the product details and opens the details sheet unless one is already added. Ids 8
 * and 9 both pass the category products to applyProducts.
 */
package app.restaurant.details

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import com.elmerio.controller.fragments.restaurant.menu.ProductsRestaurantFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class ProductsResponseHandler(private val fragment: ProductsRestaurantFragment) : Function1<Resource<*>, Unit> {
    override fun invoke(theResponse: Resource<*>) {
        when (theResponse.status) {
            ResourceStatus.SUCCESS -> {
                when (theResponse.reqId) {
                    // product details
                    0 -> {
                        val model = theResponse.data.castOrNull<ResponseModel<*>>()
                        // A non-null payload that is not ProductDetails throws here. A null value
                        // flows on to saveProductDetails and to the sheet.
                        val productDetails = model?.data as ProductDetails?
                        fragment.saveProductDetails(productDetails)
                        // The empty branch means no new sheet opens while an existing one is still
                        // attached, so the details are only saved.
                        if(fragment.detailsSheet != null && fragment.detailsSheet!!.isAdded){
                        }else {
                            ProductsRestaurantFragment.showProductDetails(fragment, productDetails)
                        }
                    }
                    // category products
                    8, 9 -> {
                        // Both request ids take this same path. The payload reaches applyProducts
                        // only as the result of castOrNull to ProductsCategory.
                        ProductsRestaurantFragment.applyProducts(
                            fragment,
                            theResponse.data.castOrNull<ProductsCategory>(),
                            false
                        )
                    }
                }
            }
            ResourceStatus.LOADING -> {
                (fragment.requireView().findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing = true
            }
            ResourceStatus.DONE -> {
                (fragment.requireView().findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing = false
            }
            ResourceStatus.ERROR -> {
                val errors = theResponse.data.castOrNull<BaseModel>()?.error
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, errors?.getArrayErrorMessages())
            }
        }
    }
}
