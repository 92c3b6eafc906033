/*
 * Holds the favorites list, an adapter bound to that same list, and the fragment's inflated root
 * view for reuse.
 */
package com.elmerio.controller.fragments.sub.favoritesList

import android.view.View
import androidx.lifecycle.ViewModel
import app.favorites.list.FavoritesAdapter
import com.elmerio.model.components.Favorite

class FavoritesListViewModel : ViewModel() {

    var rootView: View? = null
    val favorites = arrayListOf<Favorite>()
    val favoritesAdapter = FavoritesAdapter(favorites).apply { setHasStableIds(true) }

}
