/*
 * Sends the app's analytics events to Firebase Analytics, with each method building a parameter
 * Bundle and passing it to logEvent on one shared instance. Product, cart, checkout, purchase and
 * promotion events use Firebase's standard event and parameter names. Category, brand, sort and
 * home-component events use custom names. Optional model fields are added only when they are
 * non-null, so a missing price or currency is left out rather than sent as a default. Cart,
 * checkout, purchase and promotion events carry their lines as an array of per-item Bundles under
 * the items parameter.
 */
package app.auth2

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.elmerio.model.CartModel
import com.elmerio.model.PurchaseEventModel
import com.elmerio.model.components.Product
import com.elmerio.model.components.order.Price
import java.util.ArrayList

object AnalyticsEvents {

    /**
     * Firebase.analytics is read once, when the object is first used, so every method logs through
     * this same instance.
     */
    val analytics: FirebaseAnalytics = Firebase.analytics
    fun logDisplayCategory(categoryId: String, source: String) {
        analytics.logEvent("display_category", Bundle().apply {
            putString("category_id", categoryId)
            putString("source", source)
        })
    }

    fun logBrandPageView(brandId: String) {
        analytics.logEvent("view_brand_page", Bundle().apply {
            putString("brand_id", brandId)
        })
    }

    fun logEvent(event: String) {
        analytics.logEvent(event, Bundle())
    }

    fun setUserId(id: String) {
        analytics.setUserId(id)
    }

    fun logScreenView(className: String, screenName: String) {

        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
        })
    }
    fun logSortBy(sortBy: String, source: String) {
        // The sort key becomes part of the event name, so each option is counted as a separate
        // event; for example, sortBy "price" logs "sort_by_price".
        analytics.logEvent("sort_by_$sortBy", Bundle().apply {
            putString("source", source)
        })
    }

    fun logAddToCart(product: Product) {
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, Bundle().apply {

           product.sku?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
            product.name?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
            product.regularPrice?.amount?.let { putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble()) }
            product.regularPrice?.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }

        })
    }

    /**
     * Builds the same per-line item bundles as logBeginCheckout; the two methods differ only in
     * the event name.
     */
    fun logViewCart(price: Price, cartItems: ArrayList<CartModel.CartProduct>) {
        val itemsBundle = cartItems.map { item ->
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
                // A line with a null quantity is counted as 1.
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity ?: 1)
                // VALUE comes from the line's price and PRICE from its regular price; for example,
                // a line priced 80 with a regular price of 100 reports VALUE 80 and PRICE 100.
                item.price?.amount?.let { putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble()) }
                item.regularPrice?.amount?.let { putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble()) }
                item.regularPrice?.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }
            }
        }.toTypedArray()

        analytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, Bundle().apply {
            // The event-level value and currency come from the cart total passed in, not from a
            // sum of the lines.
            price.amount?.let { putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble()) }
            price.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, itemsBundle)

        })
    }
    fun logBeginCheckout(price: Price, cartItems: ArrayList<CartModel.CartProduct>) {
        val itemsBundle = cartItems.map { item ->
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity ?: 1)
                item.price?.amount?.let { putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble()) }
                item.regularPrice?.amount?.let { putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble()) }
                item.regularPrice?.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }
            }
        }.toTypedArray()

        analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, Bundle().apply {
            price.amount?.let { putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble()) }
            price.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, itemsBundle)
        })
    }

    fun logPurchase(purchaseEventModel:PurchaseEventModel) {
        // A null item list becomes an empty array, so the ITEMS parameter is always set.
        val itemsBundle = purchaseEventModel.items?.map { item ->
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
                putString(FirebaseAnalytics.Param.ITEM_ID, item.id)
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity ?: 1)
                item.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }
                item.price?.let { putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble()) }

            }
        }?.toTypedArray() ?: emptyArray()

        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, Bundle().apply {
            // Unlike the cart events, the purchase totals get fallbacks: a missing transaction ID,
            // currency or value is replaced by a fixed default instead of being omitted.
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseEventModel.transactionID?:"")
            putString(FirebaseAnalytics.Param.CURRENCY, purchaseEventModel.currency?:"SAR")
            putDouble(FirebaseAnalytics.Param.VALUE, purchaseEventModel.value?:0.0)
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, itemsBundle)
        })
    }

    fun logClickHomeComponent(clickType: String) {
        analytics.logEvent("click_home_component", Bundle().apply {
            putString("click_type", clickType)
        })
    }



    /**
     * An applied coupon, logged with the cart lines it applies to.
     */
    fun logPromotionView(cartItems: ArrayList<CartModel.CartProduct>, coupon: CartModel.Coupon) {
        // Each promotion line carries only its name and quantity, with no price or currency.
        val itemsBundle = cartItems.map { item ->
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity ?: 1)
            }
        }.toTypedArray()

        analytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, Bundle().apply {
            // A coupon with a null name is logged without the COUPON parameter.
            coupon.name?.let { putString(FirebaseAnalytics.Param.COUPON, it) }
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, itemsBundle)
        })
    }

    /**
     * Same fields as logAddToCart; null fields are left out.
     */
    fun logAddToWishlist(product: Product) {
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, Bundle().apply {
            product.sku?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
            product.name?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
            product.regularPrice?.amount?.let { putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble()) }
            product.regularPrice?.currency?.let { putString(FirebaseAnalytics.Param.CURRENCY, it) }
        })
    }
}
