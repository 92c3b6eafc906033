/*
 * Opens the screen a deep link points to once its lookup request finishes, showing the fragment
 * loader on LOADING and hiding it on DONE. linkType 0 treats the payload as ProductDetails and
 * opens that product. Any other linkType reads a numeric id from the JSON payload and routes on
 * linkValue to a tag, page, category, cart or, for any other value, cached product view. Errors
 * reach the activity as a failure toast carrying the server's message.
 */
package app.main.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import com.google.gson.JsonObject
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType

class DeepLinkObserver<T>(
    private val activity: MainActivity,
    private val linkType: Int,
    private val linkValue: String?
) : Observer<Resource<T>> {

    override fun onChanged(t: Resource<T>) {
        when (t.status) {
            ResourceStatus.LOADING -> dispatchFragmentFunction(activity, FragmentFunctionType.ShowLoader)
            ResourceStatus.SUCCESS -> {
                if (linkType == 0) {
                    t.data?.castOrNull<ResponseModel<*>>()?.let { response ->
                        (response.data as ProductDetails?)?.let {
                            MainActivity.openProductDetails(activity, product = it)
                        }
                    }
                } else {
                    // If the payload is null or has no id field, no screen opens.
                    t.data?.castOrNull<ResponseModel<*>>()?.let { response ->
                        (response.data as JsonObject?)?.let { json ->
                            json.get("id")?.let { idElement ->
                                val id = idElement.asLong
                                // tags passes the id as item_id, category passes it as a string
                                // category_id, and p passes it as text. For example, id 42 with
                                // linkValue p opens page "42".
                                when (linkValue) {
                                    "tags" -> MainActivity.openProductsCategory(activity, item_id = id)
                                    "p" -> MainActivity.openPageInfo(activity, id.toString())
                                    "category" -> MainActivity.openProductsCategory(activity, category_id = id.toString())
                                    "cart" -> {
                                        // Only an already stored cart is retargeted; if loadCart
                                        // returns null, the save and the navigation are both
                                        // skipped.
                                        val cartInfo = CartStore.getInstance().loadCart(activity)
                                        cartInfo?.apply {
                                            // The stored cart keeps its other fields and only
                                            // takes the id from the link.
                                            this.cartId = id
                                            CartStore.getInstance().saveCart(activity, this)
                                            dispatchFragmentFunction(activity, FragmentFunctionType.NavigateToCartFragment)
                                        }
                                    }
                                    else -> this@DeepLinkObserver.activity.showCachedProduct(id)
                                }
                            }
                        }
                    }
                }
            }
            ResourceStatus.ERROR -> {
                // A failed cast or a missing error passes a null message.
                activity.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, t.data?.castOrNull<BaseModel>()?.error?.message)
            }
            ResourceStatus.DONE -> {
                dispatchFragmentFunction(activity, FragmentFunctionType.HideLoader)
            }
            else -> {
            }
        }
    }
}
