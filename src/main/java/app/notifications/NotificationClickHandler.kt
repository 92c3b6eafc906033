package app.notifications

import app.repo.ProductsRequests
import app.util.navigateToOrderDetailsFragment as navigateToOrderDetails
import app.util.navigateToProductDetailsFragment as navigateToProductDetails
import app.util.navigateToRatingFragment as navigateToRating
import com.elmerio.controller.fragments.main.notifications.NotificationsFragment
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.controller.fragments.sub.rating.RatingFragment
import com.elmerio.model.Notification
import com.elmerio.mokabalalwancom.R
import java.util.Locale

/**
 * Handles click on a notification list item — navigates to the target screen
 * based on the notification's type, then sends a request of type 2 with the
 * notification's id through the view model.
 *
 * The type-2 request fires for every notification click that has an id.
 */
class NotificationClickHandler(
    private val fragment: NotificationsFragment
) : (Notification) -> Unit {
    override fun invoke(notification: Notification) {
        // Type ordinals: 0 order, 1 product, 2 store rating, 3 campaign
        when (notification.type?.name?.ordinal) {
            0 -> {
                // For type ordinals 0 and 1, type.id names the order or product, distinct from the
                // notification's own id used below.
                val orderId = notification.type.id?.toLong()
                if (orderId != null) {
                    fragment.navigateToOrderDetails(
                        OrderDetailsFragment.newInstance(
                            fragment.getString(R.string.order_details_title),
                            orderId
                        )
                    )
                }
            }
            1 -> {
                val productId = notification.type.id?.toLong()
                if (productId != null) {
                    // The product is loaded before navigating; NotificationsChangedObserver opens
                    // it once the response succeeds.
                    ProductsRequests().fetchCart(
                        0,
                        productId
                    ).observe(fragment.viewLifecycleOwner, NotificationsChangedObserver(fragment))
                }
            }
            2 -> {
                fragment.navigateToRating(
                    RatingFragment.createArguments(
                        fragment.getString(R.string.title_store_rating)
                    )
                )
            }
            3 -> {
                val target = notification.campaign?.targetProduct
                // Campaigns with any other target type, or no target product, navigate nowhere.
                if (notification.campaign?.targetType ==
                    Notification.TargetType.TargetBuyProduct && target != null
                ) {
                    fragment.navigateToProductDetails(target)
                }
            }
        }

        // Request type 2 with the clicked notification's id
        val idLong = notification.id?.toLong()
        if (idLong != null) {
            fragment.viewModel.fetchNotifications(
                fragment.viewLifecycleOwner,
                2,
                String.format(Locale.ENGLISH, "%.0f", idLong.toDouble())
            )
        }
    }
}
