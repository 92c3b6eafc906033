/*
 * Shows the user's favorite products in a staggered grid with pull-to-refresh and an empty-state
 * view. The inflated root view lives in FavoritesListViewModel, so coming back to the screen
 * reuses the same rows, adapter and listeners. On a first show with no data, favorites cached in
 * the default SharedPreferences under "favorites_api" are displayed at once, and then a fresh list
 * is requested. Every ProductsRequests call is observed through LiveData: type 3 loads the list
 * and type 13 removes one item, and both write the resulting list back to the same preference key.
 */
package com.elmerio.controller.fragments.sub.favoritesList

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Favorite
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.view.emptyStateView.EmptyStateView
import app.auth2.AnalyticsEvents
import app.favorites.list.ProductClickHandler
import app.favorites.list.FavoriteIdMatcher
import app.network.Resource
import app.network.ResourceStatus
import app.repo.ProductsRequests
import app.prefs.PrefsWriter
import app.util.dispatchFragmentFunction
import app.util.getSizeInDP as getSizeInDp
import app.util.isTablet
import app.util.isHidden as setHidden
import ui.decoration.SpacingDecoration
import unnamed.FavoritesCallback
import java.util.ArrayList
import java.util.Arrays

class FavoritesListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to this fragment, so the cached view and list outlive the view itself; the
     * unsynchronized lazy relies on access from the main thread only.
     */
    val viewModel: FavoritesListViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[FavoritesListViewModel::class.java] }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in the view model and reused, so returning to this screen
        // keeps the earlier rows and scroll state; it is dropped when the activity is recreated.
        if (viewModel.rootView == null) {
            viewModel.rootView =
                inflater.inflate(R.layout.fragment_favorites_list, container, false)
        }
        return viewModel.rootView
    }

    override fun onRefresh() {
        // Same request as the swipe listener set in onViewCreated, just with the id given
        // explicitly.
        loadFavorites(3, 0)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvents.logScreenView("FavoritesListFragment", "wishlist_screen")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity?.isChangingConfigurations == true) {
            // The view model survives the recreation, so its adapter is detached from the old
            // RecyclerView before the cached view is dropped.
            view?.findViewById<RecyclerView>(R.id.rv_favorites)?.adapter = null
            viewModel.rootView = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reused root view already has its layout manager, so adapter callbacks, decoration and
        // the swipe listener are attached only on a fresh inflation.
        if (requireView().findViewById<RecyclerView>(R.id.rv_favorites).layoutManager == null) {
            viewModel.favoritesAdapter.onProductClick = ProductClickHandler(this)
            viewModel.favoritesAdapter.onLikeClick = FavoritesCallback(0, this) as (Long) -> Unit
            viewModel.favoritesAdapter.onAddToCartClick = FavoritesCallback(1, this) as (Long) -> Unit

            requireView().findViewById<RecyclerView>(R.id.rv_favorites)?.apply {
                setHasFixedSize(true)
                setItemViewCacheSize(20)
                adapter = viewModel.favoritesAdapter
                addItemDecoration(
                    SpacingDecoration(getSizeInDp(4f).let {
                        intArrayOf(it, it, it, it)
                    })
                )
                // Tablets get three columns and other devices two.
                layoutManager = StaggeredGridLayoutManager(if (context.isTablet()) 3 else 2, StaggeredGridLayoutManager.VERTICAL)
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                ?.setOnRefreshListener { loadFavorites(3) }
        }

        // Skipped when a reused view already holds favorites, which also avoids a new network
        // request on each return.
        if (viewModel.favorites.isEmpty()) {
            // show the cached favorites until the fresh list arrives
            val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val gson = Gson()
            // The stored value is split on a three-character separator; an empty value yields no
            // pieces, so nothing is parsed. Each piece is then read as one Favorite JSON object.
            val items = ArrayList(Arrays.asList(*TextUtils.split(preferences.getString("favorites_api", "").orEmpty(), "\u201a\u2017\u201a")))
            val savedFavorites = ArrayList<Favorite>()
            for (item in items) {
                savedFavorites.add(gson.fromJson(item, Favorite::class.java))
            }
            showFavorites(savedFavorites)
            loadFavorites(3, 0)
        }
    }

    fun loadFavorites(requestFrom: Int, id: Long = 0L) {
        ProductsRequests().makeRequest(
            requestFrom, id
        ).observe(viewLifecycleOwner) { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    when (requestFrom) {
                        // fetch the favorites list
                        3 -> {
                            // A response without data gives null, which clears the grid and shows
                            // the empty view.
                            val list = (response.data as? ResponseListModel<Favorite>)?.data
                            PrefsWriter().saveList(requireContext(), list, "favorites_api")
                            showFavorites(list)
                        }
                        // remove a single favorite
                        13 -> {
                            listener?.onFunctionCall(
                                FragmentFunctionType.ShowElmerioSuccessToast,
                                getString(R.string.success_remove_from_favorite)
                            )
                            // The local list is changed and re-saved, so the screen and the cache
                            // match without fetching again.
                            viewModel.favorites.removeAll(FavoriteIdMatcher(id))
                            viewModel.favoritesAdapter.notifyDataSetChanged()
                            PrefsWriter().saveList(requireContext(), viewModel.favorites, "favorites_api")
                        }
                    }
                }
                ResourceStatus.ERROR -> listener?.dispatchFragmentFunction(
                    FragmentFunctionType.ShowElmerioFailedToast
                )
                // LOADING and DONE turn the refresh indicator on and off for every request type,
                // including removals.
                ResourceStatus.LOADING -> requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipe_refresh
                ).also { it.isRefreshing = true }
                ResourceStatus.DONE -> requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipe_refresh
                ).also { it.isRefreshing = false }
            }
        }
    }

    fun showFavorites(it: ArrayList<Favorite>?) {
        // The empty view is hidden only when at least one favorite is present; a null list counts
        // as zero.
        requireView().findViewById<EmptyStateView>(R.id.favorite_empty_view).setHidden(it?.size ?: 0 > 0)
        viewModel.favorites.clear()
        it?.let { it1 -> viewModel.favorites.addAll(it1) }
        viewModel.favoritesAdapter.notifyDataSetChanged()
    }
}
