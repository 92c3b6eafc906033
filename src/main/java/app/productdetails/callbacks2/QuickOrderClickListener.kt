package app.productdetails.callbacks2

import android.view.View
import com.elmerio.controller.fragments.sub.productDetails.QuickOrderDialog
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.AppSetting
import com.elmerio.widgets.ElmerioTextView
import app.repo.CartRequestBuilder
import app.util.*
import java.util.ArrayList

/**
 * Click listener for the "Quick Order" button.
 *
 * Opens the quick-order dialog in guest mode, otherwise sends the
 * quick-order request for the product.
 *
 * @param view          the [ElmerioTextView] triggering the action.
 * @param fragment      the hosting [CommentsAndOffersFragment].
 * @param firstRef      unused.
 * @param secondRef     unused.
 * @param quickCheckout configuration model for quick checkout.
 */
class QuickOrderClickListener(
    private val view: ElmerioTextView,
    private val fragment: CommentsAndOffersFragment,
    firstRef: r0.s.c.p,
    secondRef: r0.s.c.p,
    private val quickCheckout: AppSetting.QuickCheckout
) : View.OnClickListener {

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
        view.context?.takeIf { it.isGuestMode }?.let {
            // Guest workflow
            QuickOrderDialog(
                productId = fragment.productId,
                quickCheckout = quickCheckout
            ).q(fragment.childFragmentManager, "QuickOrderDialog")
        } ?: run {
            // Non-guest workflow
            val list = ArrayList<Long>()
            // The list only ever holds this one product.
            list.add(fragment.productId)
            // Observed with the view lifecycle, so the result is dropped once the view is gone.
            CartRequestBuilder().request(16, productIds = list)
                .observe(fragment.viewLifecycleOwner, QuickOrderObserver(fragment, quickCheckout))
        }
    }
}
