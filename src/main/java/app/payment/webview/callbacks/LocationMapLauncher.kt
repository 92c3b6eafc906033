/*
 * Starts the map screen for a result under request code 200, passing the page's location details
 * as a JSON string in the "location_details" extra.
 */
package app.payment.webview.callbacks

import android.content.Intent
import com.elmerio.controller.activities.MapActivity
import com.elmerio.controller.fragments.sub.payment.PaymentFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.webVuw.WebVuw
import org.json.JSONObject

class LocationMapLauncher(
    private val fragment: PaymentFragment,
    private val jsonDetails: JSONObject
) : Runnable {
    override fun run() {
        fragment.view?.findViewById<WebVuw>(R.id.theView)
        // Runs as a Runnable that the location event handler posts to the web view.
        fragment.startActivityForResult(Intent(fragment.context, MapActivity::class.java).apply {
            putExtra("location_details", jsonDetails.toString())
        }, 200)
    }
}
