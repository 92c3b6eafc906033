/*
 * Turns each Resource emitted by an orders request into UI changes on the owning fragment. LOADING
 * and DONE turn the pull-to-refresh spinner on and off. ERROR asks the fragment's listener for a
 * failure toast. SUCCESS branches on the request type given at construction: type 3 binds the
 * order header, status, date, product rows, price rows and cancel button. Type 4 shows the server
 * message and leaves the screen, and type 5 stores the new cart id and opens the cart. Product
 * rows are shared with the fragment through its view model's item list, which the adapter wraps
 * directly.
 */
package com.elmerio.controller.fragments.sub.orderDetails

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth2.AnalyticsEvents
import app.orders.details.CopyOrderIdClickListener
import app.orders.details.OrderProductClickHandler
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.prefs.CurrencyStore
import app.util.DateFormatHolder
import app.util.castOrNull
import app.util.format as formatDateWithPattern
import app.util.format
import app.util.isHidden as setHidden
import com.google.gson.JsonObject
import com.elmerio.controller.fragments.sub.orderDetails.cells.PriceView
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.OrderDetails
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import com.elmerio.widgets.ElmerioTextWithIconView
import com.elmerio.model.components.order.Price
import java.util.Locale

class OrderDetailsObserver(
    private val context: Context,
    private val fragment: OrderDetailsFragment,
    private val type: Int,
    orderId: Long
) :
    Observer<Any> {
    override fun onChanged(data: Any?) {
        // Every emitted value must be a Resource; any other value makes this cast throw.
        val resource = data as Resource<*>
        when (resource.status) {
            // These two branches use safe calls, so a status arriving after the view is gone is
            // ignored.
            ResourceStatus.LOADING -> fragment.view?.findViewById<SwipeRefreshLayout>(
                R.id.swipe_refresh
            )?.isRefreshing = true
            ResourceStatus.DONE -> fragment.view?.findViewById<SwipeRefreshLayout>(
                R.id.swipe_refresh
            )?.isRefreshing = false
            ResourceStatus.ERROR -> fragment.listener?.onFunctionCall(
                FragmentFunctionType.ShowElmerioFailedToast, null
            )
            ResourceStatus.SUCCESS -> {
                when (type) {
                    // order details
                    3 -> {
                        // After the first successful details bind, pull-to-refresh is switched off
                        // for this view.
                        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled =
                            false
                        // When the cast yields null or the response carries no data, an empty
                        // OrderDetails is bound, and the null checks below then skip their fields.
                        val orderDetailsModel =
                            resource.data.castOrNull<ResponseModel<OrderDetails>>()?.data
                                ?: OrderDetails()
                        // The product click handler is replaced on each successful details load,
                        // not only on the first.
                        fragment.viewModel.adapter.onProductClick = OrderProductClickHandler(fragment)
                        orderDetailsModel.referenceId?.let {
                            // Locale.ENGLISH keeps ASCII digits whatever the device locale, so an
                            // id of 1234 is shown as "#1234". The copy listener below gets the
                            // same number.
                            val orderId: Long = it.toLong()
                            fragment.requireView().findViewById<ElmerioTextWithIconView>(
                                R.id.tv_order_id
                            ).setTitle(
                                String.format(
                                    Locale.ENGLISH, "#%d", orderId
                                )
                            )

                            fragment.requireView().findViewById<ElmerioTextWithIconView>(
                                R.id.tv_order_id
                            ).setOnClickListener(CopyOrderIdClickListener(fragment, orderId))
                        }


                        orderDetailsModel.status?.let { orderStatus ->
                            fragment.requireView().findViewById<ElmerioTextView>(R.id.tv_status).text =
                                orderStatus.name
                            // The colour string goes to Color.parseColor, for example "#FF0000".
                            // When no colour is sent, the text keeps its current colour.
                            orderStatus.color?.let {
                                fragment.requireView().findViewById<ElmerioTextView>(R.id.tv_status)
                                    .setTextColor(
                                        Color.parseColor(it)
                                    )
                            }
                        }

                        orderDetailsModel.date?.let { date ->
                            date.date?.let {
                                // The shared formatter's pattern is set just before parsing,
                                // because other code may have changed it. The parsed value is
                                // shown as year, short month name and day.
                                val parsedDate =
                                    DateFormatHolder.dateFormat.apply { applyPattern("yyyy-MM-dd HH:mm:ss") }.parse(it)

                                parsedDate.formatDateWithPattern("yyyy MMM dd")
                                    .let { newDate ->
                                        fragment.requireView()
                                            .findViewById<ElmerioTextView>(R.id.tv_time)
                                            .text = newDate
                                    }
                            }
                        }


                        // The list is cleared and refilled in place because the adapter holds this
                        // exact list instance. Assigning a new list would leave the adapter
                        // showing the old rows.
                        fragment.viewModel.items.clear()
                        fragment.viewModel.items.addAll(
                            orderDetailsModel.items
                                ?: listOf()
                        )
                        fragment.viewModel.adapter.notifyDataSetChanged()


                        // The amounts block must be present. The non-null assertion here lets the
                        // following rows read amounts without further checks.
                        fragment.requireView()
                            .findViewById<PriceView>(R.id.delivery_cost_view).bindPrice(
                                price = orderDetailsModel.amounts!!.cashOnDelivery,
                                labelStringResId = R.string.delivery_cost
                            )

                        fragment.requireView()
                            .findViewById<PriceView>(R.id.shipping_cost_view).bindPrice(
                                price = orderDetailsModel.amounts.shippingCost,
                                labelStringResId = R.string.shipping_cost
                            )

                        // Sums the discount entries and counts a null discount as 0.0, so entries
                        // of 5.0, null and 2.5 give 7.5. A missing list gives 0.0, and the
                        // currency comes from the stored setting rather than the response.
                        var discountPrice = 0.0
                        orderDetailsModel.amounts.discounts?.forEach {
                            discountPrice += it.discount ?: 0.0
                        }

                        fragment.requireView()
                            .findViewById<PriceView>(R.id.discounts_cost_view).bindPrice(
                                price = Price(
                                    amount = discountPrice,
                                    currency = CurrencyStore.getInstance().loadCurrency(
                                        fragment.requireContext()
                                    )
                                ),
                                labelStringResId = R.string.the_discount
                            )


                        // The tax row gets no price, only the tax object from the response.
                        fragment.requireView()
                            .findViewById<PriceView>(R.id.tax_cost_view).bindPrice(
                                price = null,
                                labelStringResId = R.string.tax,
                                tax = orderDetailsModel.amounts.tax
                            )

                        fragment.requireView()
                            .findViewById<PriceView>(R.id.sub_total_cost_view).bindPrice(
                                price = orderDetailsModel.amounts.subTotal,
                                labelStringResId = R.string.product_cost
                            )

                        fragment.requireView()
                            .findViewById<PriceView>(R.id.total_cost_view).bindPrice(
                                price = orderDetailsModel.amounts.total,
                                labelStringResId = R.string.total_cost_of_order
                            )


                        fragment.requireView().findViewById<PriceView>(R.id.weight_view).bindString(
                            label = R.string.total_weight,
                            value = orderDetailsModel.amounts.totalWeight
                        )

                        // The cancel button is shown only when the server says the order can be
                        // cancelled, and is hidden otherwise.
                        fragment.requireView().findViewById<ElmerioTextView>(R.id.btn_cancel_order)
                            .setHidden(!orderDetailsModel.canCancel)

                    }
                    // cancel order
                    4 -> {
                        // The event is logged before the body is read. The toast appears only when
                        // data has a string "message" field, but the screen is popped either way.
                        AnalyticsEvents.logEvent("cancel_order")
                        resource.data?.let { body ->
                            body.castOrNull<ResponseModel<JsonObject>>()?.data?.get("message")?.let { message ->
                                message.asString?.let { msg ->
                                    fragment.listener?.onFunctionCall(
                                        FragmentFunctionType.ShowElmerioSuccessToast,
                                        msg
                                    )
                                }
                            }
                        }
                        fragment.findNavController().popBackStack()
                    }
                    // re-order
                    5 -> {
                        AnalyticsEvents.logEvent("send_reorder")
                        // The cart id defaults to 0 when the model, its data or the "cart_id"
                        // field is missing, and it is stored either way before moving to the cart.
                        val model = resource.data.castOrNull<ResponseModel<JsonObject>>()
                        model?.message?.let { fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, it) }
                        CartStore.getInstance().assignCartId(
                            context = context,
                            cartId = (model?.data?.get(
                                "cart_id"
                            )?.asLong ?: 0L)
                        )
                        // Hiding the button stops the same view from sending a second re-order.
                        fragment.requireView().findViewById<ElmerioTextWithIconView>(R.id.btn_re_order)
                            .setHidden(true)
                        fragment.listener?.onFunctionCall(FragmentFunctionType.NavigateToCartFragment, null)
                    }
                }
            }
        }
    }

}
