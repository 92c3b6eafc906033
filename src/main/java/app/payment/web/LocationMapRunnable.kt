package app.payment.web

import android.content.Intent
import com.elmerio.controller.activities.MapActivity
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment
import org.json.JSONObject

/**
 * Opens the map screen with the location details sent by the checkout page.
 */
internal class LocationMapRunnable(
    private val fragment: PaymentBottomSheetFragment,
    private val jsonDetails: JSONObject
) : Runnable {
    /**
     * Request code 200 identifies the map result when it comes back to the fragment.
     */
    override fun run() {
        val webView = fragment.binding.webView
        fragment.startActivityForResult(Intent(fragment.context, MapActivity::class.java)
            .putExtra("location_details", jsonDetails.toString()), 200)
    }
}
