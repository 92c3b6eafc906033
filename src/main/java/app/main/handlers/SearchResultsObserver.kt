/*
 * Reacts to each search update by reading the Resource status ordinal. It either hands product
 * results to the ass bar's autocomplete or switches the search bar between a loading GIF and its
 * cancel button. SearchTextHandler creates one observer per request and supplies the activity
 * whose views are looked up.
 */
package app.main.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import app.util.castOrNull
import app.util.loadGifByGlide
import app.util.isHidden as setHidden
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.assBar.NewAssBar
import com.elmerio.view.assBar.searchBarWithAutocomplete.SearchBarView

/**
 * Shows autocomplete results and the loading state of the search bar.
 */
class SearchResultsObserver<T>(private val searchHandler: SearchTextHandler) : Observer<T> {

    override fun onChanged(t: T) {
        val response = t as Resource<*>
        // Any ordinal other than 0, 2 and 3, including 1, changes nothing.
        when (response.status.ordinal) {
            0 -> {
                searchHandler.activity.findViewById<NewAssBar>(R.id.ass_bar)
                    ?.setItemsAutoComplete(response.data.castOrNull<ResponseListModel<Product>>())
            }

            2 -> {
                searchHandler.activity.findViewById<NewAssBar>(R.id.ass_bar)?.let { bar ->
                    bar.searchBar.findViewById<SearchBarView>(R.id.search_bar_view)!!.apply {
                        progressBar.loadGifByGlide()
                        progressBar.setHidden(false)
                        cancel.setHidden(true)
                    }
                }
            }

            3 -> {
                searchHandler.activity.findViewById<NewAssBar>(R.id.ass_bar)?.let { bar ->
                    bar.searchBar.findViewById<SearchBarView>(R.id.search_bar_view)!!.apply {
                        progressBar.setHidden(true)
                        // Clearing the drawable drops the GIF that the ordinal-2 branch loaded.
                        progressBar.setImageDrawable(null)
                        cancel.setHidden(false)
                    }
                }
            }

        }
    }
}
