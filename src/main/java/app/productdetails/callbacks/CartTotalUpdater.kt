/*
 * Function object that writes the given cart total string into the sheet's tv_cart_total text;
 * requireView throws if the fragment has no view.
 */
package app.productdetails.callbacks

import android.widget.TextView
import com.elmerio.controller.fragments.sub.productDetails.ProductOptionBottomSheetFragment
import com.elmerio.mokabalalwancom.R

class CartTotalUpdater(
    private val fragment: ProductOptionBottomSheetFragment
) : (String) -> Unit {
    override fun invoke(total: String) {
        val tvTotal = fragment.requireView().findViewById<TextView>(R.id.tv_cart_total)
        tvTotal.text = total
    }
}
