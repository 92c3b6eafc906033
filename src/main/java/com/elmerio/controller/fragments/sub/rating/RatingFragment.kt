/*
 * Shows the user's order ratings as a pull-to-refresh list backed by RatingViewModel, shows an
 * empty-state view when there are none, and opens a rating's details on tap. The binding is kept
 * across view destruction, and onCreateView hands back the same root. Because of that,
 * onViewCreated uses the adapter check to run list setup once, but reloads page one and rebinds
 * the loading, data and click callbacks every time.
 */
package com.elmerio.controller.fragments.sub.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.RateProductsBinding
import app.util.getSizeInDP as getSizeInDp
import app.util.isHidden as setHidden
import ui.decoration.SpacingDecoration
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.OrderRating
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.emptyStateView.EmptyStateView

class RatingFragment : BaseFragment() {

    /**
     * Created on first use and scoped to this fragment, so the adapter and the loaded list survive
     * the view being rebuilt.
     */
    private val viewModel: RatingViewModel by lazy {
        ViewModelProvider(this).get(RatingViewModel::class.java)
    }
    private var binding: RateProductsBinding? = null

    companion object {
        /**
         * Pages are requested as DEFAULT_INDEX + 1, so the only page loaded here is 1.
         */
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun createArguments(title: String) = Bundle().apply {
            putString("the_title", title)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only once; a returning fragment reuses the earlier root, which keeps its
        // adapter, listeners and decoration.
        if (binding?.root == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rating, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loadRatings(DEFAULT_INDEX + 1, viewLifecycleOwner)

        // Setup runs only while the list has no adapter; a reused view already has
        // its refresh listener, adapter and decoration.
        if (view.findViewById<RecyclerView>(R.id.rv_orders_rating).adapter == null) {
            //swipe refresh
            with(view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)) {
                setOnRefreshListener {
                    viewModel.loadRatings(DEFAULT_INDEX + 1, viewLifecycleOwner)
                }
            }

            //Init Rv
            with(view.findViewById<RecyclerView>(R.id.rv_orders_rating)) {
                // Keeps a second spacing decoration from being stacked onto the list.
                if (itemDecorationCount == 0) {
                    adapter = viewModel.orderAdapter
                    addItemDecoration(SpacingDecoration(mSpace = intArrayOf(
                            getSizeInDp(8f),
                            getSizeInDp(8f),
                            getSizeInDp(16f),
                            getSizeInDp(16f)
                    )))
                }
            }
        }

        // Replaced on every view creation so that it drives this view's refresh indicator; the
        // page argument is ignored.
        viewModel.onLoadingChanged = { isLoading, _ ->
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = isLoading
        }

        viewModel.ratingsLiveData.observe(viewLifecycleOwner) {
            viewModel.orderAdapter.items = it
            // An empty list gives setHidden(false) and shows the empty state; any items hide it.
            view.findViewById<EmptyStateView>(R.id.rate_products_empty_state).setHidden(!it.isEmpty())
        }

        viewModel.orderAdapter.onItemClickListener = { item: OrderRating ->
            navigateToRatingDetails(item)
        }
    }

    private fun navigateToRatingDetails(order: OrderRating) {
        // A missing id is sent as 0L, and a missing realId shows as "0" in the title.
        val orderId = order.id ?: 0L
        val title = getString(R.string.order_rating, order.realId ?: 0.toString())
        NavHostFragment.findNavController(this).navigate(
            R.id.action_global_ratingDetailsFragment,
            Bundle().apply {
                putLong("order_id", orderId)
                putString("the_title", title)
            },
            null)
    }
}
