package com.elmerio.controller.activities.mainActivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.auth2.AnalyticsEvents
import app.ui.BaseActivity
import app.prefs.AdsStore
import app.core.util.animateHeight
import app.util.dispatchFragmentFunction
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.AdModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.enums.FragmentFunctionType
import kotlinx.coroutines.delay

class MainActivity : BaseActivity() {

    class NotificationClickListener(
        private val productId: Long,
        private val activity: MainActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Detaching the listener first means a second tap cannot open the product twice.
            activity.findViewById<View>(R.id.notification_view).setOnClickListener(null)
            activity.showCachedProduct(productId)
            val notificationView = activity.findViewById<View>(R.id.notification_view)
            notificationView.visibility = View.GONE
        }
    }

    private suspend fun showProductDetailsAfterLoader(product: ProductDetails) {
        dispatchFragmentFunction(FragmentFunctionType.ShowLoader)
        // Keeps the loader visible for 800 ms before the product details open.
        delay(800)
        dispatchFragmentFunction(FragmentFunctionType.HideLoader)
        openProductDetails(product)
    }


    class AdClickListener(
        private val adModel: AdModel,
        private val activity: MainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only the ad types matched below send this broadcast; unknown types return before
            // sending.
            val intent = Intent("navigationEvents")
            val itemType = adModel.type?.name
            // The click is logged only when the ad has a type; pages outside the four listed add
            // no source.
            if (itemType != null) {
                val analyticsEventsObject = AnalyticsEvents.analytics

                val bundle = Bundle()
                bundle.putString("click_type", itemType)

                when (adModel.currentPage) {
                    "home" -> bundle.putString("source", "home_list_screen")
                    "category" -> bundle.putString("source", "categories_screen")
                    "product" -> bundle.putString("source", "product_details_screen")
                    "cart" -> bundle.putString("source", "cart_screen")
                }

                analyticsEventsObject.logEvent("click_ad", bundle)
            }

            when (adModel.type?.name) {
                "product" -> {
                    intent.putExtra("actionName", "productDetails")
                    intent.putExtra("product_id", adModel.type!!.id)
                }
                "category" -> {
                    intent.putExtra("actionName", "productsCategory")
                    // Category ids go out as a string under item_id, the same key the offers case
                    // fills with the type name.
                    intent.putExtra("item_id", adModel.type!!.id.toString())
                }
                "page" -> {
                    intent.putExtra("actionName", "pageInfo")
                    intent.putExtra("page_id", adModel.type!!.id)
                }
                "offers" -> {
                    intent.putExtra("actionName", "productsCategory")
                    intent.putExtra("item_id", adModel.type!!.name)
                }
                "external_link" -> {
                    // External links open directly, yet the broadcast below still goes out with no
                    // action name.
                    activity.onFunctionCall(FragmentFunctionType.OpenExternalURL, adModel.type!!.url)
                }
                else -> return
            }
            activity.sendBroadcast(intent)
        }

    }

    private object NoOpClickListener :
        View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    private suspend fun showAdContainer() {
        // Waits 500 ms before expanding the ad container.
        delay(500)
        findViewById<LinearLayout>(R.id.ad_container).animateHeight(expand = true)
    }

    class AdCloseListener(
        private val layout: LinearLayout,
        private val adModel: AdModel,
        private val activity: MainActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val adsStore = AdsStore.instance
            val ads = adsStore.loadAds(activity)
            // Adds the current page to closeIn of the first stored ad matching the condition; if
            // none matches, nothing is added but the list is still saved.
            ads.firstOrNull {
                it.pages?.contains("all") == true ||
                        adModel.pages?.contains(adModel.currentPage) == true
            }?.closeIn?.add(adModel.currentPage)
            adsStore.saveAds(activity, ads)

            // Called without expand, unlike the container opening above.
            layout.animateHeight()
        }
    }
}
