/*
 * Shows one order's details for the order id read from the fragment arguments, and lets the user
 * cancel or re-order it. Each load call starts a request through OrdersRequests and attaches a new
 * OrderDetailsObserver to the view lifecycle. The request type picks both the server call and how
 * that observer reacts. One-time setup in onViewCreated runs only while the product list has no
 * layout manager, so a reused root view is not set up twice. Pull-to-refresh and the re-order
 * button start further loads through the same loadOrderDetails path.
 */
package com.elmerio.controller.fragments.sub.orderDetails

import android.content.res.ColorStateList
import app.orders.details.CancelOrderClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth2.AnalyticsEvents
import app.prefs.AppSettingStore
import app.repo.OrdersRequests
import app.util.GradientDrawableFactory as DrawableBuilder
import app.util.GradientDrawableFactory
import app.util.getButtonBackgroundColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.isHidden as setHidden
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import com.elmerio.widgets.ElmerioTextWithIconView

class OrderDetailsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * Returns only the arguments Bundle, not a fragment; its "order_id" key must match the key
         * read by orderId below.
         */
        fun newInstance(title: String, orderId: Long): Bundle {
            val bundle = Bundle()
            bundle.putString("the_title", title)
            bundle.putLong("order_id", orderId)
            return bundle
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment instance, so the retained
     * view, item list and adapter outlive the fragment's view while the fragment itself is kept.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(OrderDetailsViewModel::class.java)
    }
    /**
     * Falls back to 0 when there are no arguments or no "order_id" entry, and that 0 is then sent
     * as the order id.
     */
    val orderId: Long by lazy { arguments?.getLong("order_id", 0L) ?: 0L }

    // type: 3 = order details, 4 = cancel order, 5 = re-order
    fun loadOrderDetails(type: Int, orderId: Long) {
        // Does nothing while the fragment has no context. Each call observes a fresh LiveData, and
        // the observer is removed when the view lifecycle is destroyed.
        context?.let { theContext ->
            OrdersRequests().observeOrders(
                type = type,
                orderId = orderId,
            ).observe(viewLifecycleOwner, OrderDetailsObserver(theContext, this, type, orderId))

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated view is kept in the view model and reused across view recreations, so
        // scroll position and bound data survive navigating back. It is dropped on configuration
        // changes and inflated again for the new Activity.
        if (viewModel.rootView == null)
            viewModel.rootView = inflater.inflate(R.layout.fragment_order_details, container, false)

        return viewModel.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A null layout manager marks a view that has not been set up yet. Because the root view
        // is reused, returning to this screen finds it already set, so no reload and no second set
        // of listeners happens.
        if (requireView().findViewById<RecyclerView>(R.id.rv_products).layoutManager == null) {
            loadOrderDetails(
                type = 3,
                orderId = orderId,
            )
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                .setOnRefreshListener(this)

            val cancelButton = requireView().findViewById<ElmerioTextView>(R.id.btn_cancel_order)
            val color = ContextCompat.getColor(requireContext(), com.elmerio.mokabalalwancom.R.color.red)
            val radius = cancelButton.getSizeInDpAsFloat(8f)
            val bgColor = ContextCompat.getColor(requireContext(), com.elmerio.mokabalalwancom.R.color.white)

            // Gives the cancel button an outlined background with a red stroke of width 4 and 8dp
            // corners. The white fill is applied only when the resolved colour int is non-zero,
            // because 0 would be fully transparent.
            cancelButton.background = DrawableBuilder.createStrokeDrawable(
                shape = 0,
                strokeWidth = 4,
                strokeColor = color,
                corner = radius
            ).apply {
                if (bgColor != 0) {
                    setColor(ColorStateList.valueOf(bgColor))
                }
            }

            val recycler = requireView().findViewById<RecyclerView>(R.id.rv_products)
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            recycler.adapter = viewModel.adapter

            requireView().findViewById<ElmerioTextView>(R.id.btn_cancel_order).setOnClickListener(CancelOrderClickListener(this))
            val button = requireView().findViewById<ElmerioTextWithIconView>(R.id.btn_re_order)
            // The re-order button is only ever unhidden here, and only when the setting is exactly
            // true. For null or false it keeps the visibility it had when inflated.
            if (AppSettingStore.getInstance()
                    .loadAppSetting(button.context).canReOrder == true
            ) button.setHidden(
                false
            )
            val buttonColor = getButtonBackgroundColor()

            button.background = GradientDrawableFactory.createGradient(
                corner = button.getSizeInDPAsFloat(8f),
                solidColor = buttonColor
            )

            // Sends a type 5 request. On success the observer hides this button and moves to the
            // cart.
            button.setOnClickListener {
                loadOrderDetails(
                    type = 5,
                    orderId = orderId
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another screen view.
        AnalyticsEvents.logScreenView("OrderDetailsFragment", "order_details_screen")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view inflated for an Activity being recreated must not outlive it.
        if (activity?.isChangingConfigurations == true) {
            viewModel.rootView = null
        }
    }

    /**
     * Sends the same type 3 request as the first load. The observer disables the swipe layout
     * after a successful type 3 load, so this gesture works only until details first arrive.
     */
    override fun onRefresh() {
        loadOrderDetails(
            type = 3,
            orderId = orderId
        )
    }

}
