package app.productdetails.callbacks2

import android.view.View
import com.elmerio.controller.fragments.sub.productDetails.QuickOrderDialog
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.AppSetting
import com.elmerio.widgets.ElmerioTextView
import app.repo.ProductsRequests
import app.util.*
import java.util.ArrayList

/**
 * Click listener for the "Quick Order" button.
 *
 * Opens the quick-order dialog in guest mode, otherwise sends the
 * quick-order request for the product.
 *
 * @param targetButton      the [ElmerioTextView] triggering the action.
 * @param context           the hosting [CommentsAndOffersFragment].
 * @param buttonColor       unused.
 * @param textOnButtonColor unused.
 * @param data              configuration model for quick checkout.
 */
class QuickOrderClickListener(
    targetButton: ElmerioTextView,
    context: CommentsAndOffersFragment,
    buttonColor: Int,
    textOnButtonColor: Int,
    data: AppSetting.QuickCheckout?
) : View.OnClickListener {
    private val view = targetButton
    private val fragment = context
    private val quickCheckout = data

    /**
     * Handles quick-order button clicks.
     *
     * - In guest mode the [QuickOrderDialog] is shown.
     * - Otherwise the request is sent and its result observed.
     *
     * @param p0 the clicked view (unused).
     */
    override fun onClick(p0: View) {
        // Guests get the dialog; everyone else sends the request right away.
        view.context?.takeIf { it.isGuestMode() }?.let {
            // Guest workflow
            QuickOrderDialog(
                productId = fragment.productId,
                quickCheckout = quickCheckout
            ).show(fragment.childFragmentManager, "QuickOrderDialog")
        } ?: run {
            // Non-guest workflow
            val list = ArrayList<Long>()
            // The list only ever holds this one product.
            list.add(fragment.productId)
            // Observed with the view lifecycle, so the result is dropped once the view is gone.
            ProductsRequests().request(16, productIds = list)
                .observe(fragment.viewLifecycleOwner, QuickCheckoutObserver(fragment, quickCheckout))
        }
    }
}
