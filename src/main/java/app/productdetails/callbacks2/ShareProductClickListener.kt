/*
 * Shares the current product's URL as plain text through the system chooser, titled with the
 * share_product string.
 */
package app.productdetails.callbacks2

import android.view.View
import androidx.core.app.ShareCompat
import app.auth2.AnalyticsEvents
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment
import com.elmerio.mokabalalwancom.R

class ShareProductClickListener(
    private val fragment: ProductInfoFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val link = fragment.productDetails?.url
        // The event is logged on every click, even when there is no URL and nothing is shared.
        // requireActivity throws if the fragment is detached.
        AnalyticsEvents.logEvent("share_product")

        link?.let {
            ShareCompat.IntentBuilder(fragment.requireActivity())
                .setType("text/plain")
                .setText(it)
                .setChooserTitle(fragment.getString(R.string.share_product))
                .startChooser()
        }
    }
}
