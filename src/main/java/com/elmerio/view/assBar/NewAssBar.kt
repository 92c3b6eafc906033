/*
 * Hosts two full-width bars in one container: a category tab strip and a search screen, each
 * painted with the action bar color from AppSettingsHolder. The container and both bars start
 * GONE, and switchBarMode is the only place that decides which of the three views is visible.
 * populateCategories rebuilds the tab strip from a list of categories. The remaining setters pass
 * click callbacks, query callbacks, the hint and autocomplete data through to the SearchScreen and
 * the SearchBarView inside it.
 */
package com.elmerio.view.assBar

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.category.tabs.CategoryTabLayout
import app.category.tabs.TabSelectRunnable
import app.search.screen.DebounceTimer
import app.search.screen.SearchKeyListener
import app.search.screen.SearchScreen
import app.search.screen.SearchSubmitHandler
import app.search.screen.SearchTextWatcher
import app.search.screen.ShowResultsAction
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.forceShowKeyboard
import app.util.getSizeInDP as getSizeInDp
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.google.android.material.tabs.TabLayout
import com.elmerio.model.ResponseListModel
import com.elmerio.model.StoreCategory
import com.elmerio.model.appArchitecture.enums.AssistantBarType
import com.elmerio.model.components.Product
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.assBar.searchBarWithAutocomplete.SearchBarView

class NewAssBar(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    internal val categoriesBar: CategoryTabLayout = CategoryTabLayout(context).apply {
        visibility = View.GONE
        setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
        layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.FILL, LayoutSize.WRAP)
    }

    val searchBar = SearchScreen(context).apply {
        visibility = View.GONE
        setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
        layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.FILL, LayoutSize.WRAP)
    }

    /**
     * The container starts hidden, so nothing shows until switchBarMode makes it visible.
     * searchBar is added after categoriesBar, so it comes later in child order and is drawn above
     * the strip where the two overlap.
     */
    init {
        visibility = View.GONE
        setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
        addView(categoriesBar)
        addView(searchBar)
    }

    // With animate set the search bar is toggled; otherwise the bar matching the type is shown.
    fun switchBarMode(type: AssistantBarType?, animate: Boolean) {
        when {
            animate -> {
                // The search bar counts as closed if either it or the whole container is GONE. For
                // example, if the container is GONE but searchBar is still VISIBLE from an earlier
                // Search mode, the search bar opens again.
                if (searchBar.visibility == GONE || visibility == GONE) {
                    searchBar.visibility = View.VISIBLE
                    context.forceShowKeyboard()
                    // The !! throws if the SearchScreen holds no SearchBarView with id
                    // search_bar_view. setOnSearchListeners and setOnQrCodeClickListener rely on
                    // the same lookup.
                    searchBar.findViewById<SearchBarView>(R.id.search_bar_view)!!.etSearch.requestFocus()
                    visibility = View.VISIBLE
                    categoriesBar.visibility = View.GONE
                } else {
                    // This branch runs only while both the container and searchBar are visible.
                    // For Category the container stays visible and the strip takes the search
                    // bar's place; any other type hides the container.
                    searchBar.visibility = View.GONE
                    searchBar.hideKeyboard()
                    if (type == AssistantBarType.Category)
                        categoriesBar.visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                }
            }
            else -> {
                // Without animate the type selects exactly one child. A null or unmatched type
                // hides only the container and leaves each child's visibility unchanged.
                when (type) {
                    AssistantBarType.Category -> {
                        visibility = View.VISIBLE
                        categoriesBar.visibility = View.VISIBLE
                        searchBar.visibility = View.GONE
                    }
                    AssistantBarType.Search -> {
                        visibility = View.VISIBLE
                        categoriesBar.visibility = View.GONE
                        searchBar.visibility = View.VISIBLE
                    }
                    else -> visibility = View.GONE
                }
            }
        }
    }

    fun populateCategories(allCategories: ArrayList<StoreCategory>, mainItemName: String) {
        // Tabs and items are cleared and then rebuilt in the same order, so tab i matches
        // items[i]. The synthetic main-item category sits at index 0, so 3 categories give 4 tabs.
        categoriesBar.removeAllTabs()

        // The first tab stands for the main item, followed by the given categories.
        val allRoot = StoreCategory().apply { name = mainItemName }
        categoriesBar.items.clear()
        categoriesBar.items.add(allRoot)
        categoriesBar.items.addAll(allCategories)

        categoriesBar.items.forEach {
            // Each tab gets a single-line, end-ellipsized label with 5dp side padding. Every label
            // starts in the unselected text color.
            val tab: TabLayout.Tab = categoriesBar.newTab().apply {
                setCustomView(TextView(categoriesBar.context).apply {
                    textSize = 14f
                    setTextColor(categoriesBar.unselectedTextColor)
                    setAutomateTypefaceWithDefaults()
                    text = it.name
                    gravity = Gravity.CENTER
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    val horizontalPadding = getSizeInDp(5f)
                    setPadding(horizontalPadding, 0, horizontalPadding, 0)
                    layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.WRAP, LayoutSize.FILL)
                })
            }
            categoriesBar.addTab(tab)
        }

        // The strip is its own selection listener. It is registered only after all tabs are added,
        // so the selection that TabLayout makes automatically when the first tab is added does not
        // reach it.
        categoriesBar.addOnTabSelectedListener(categoriesBar)

        // This runs TabSelectRunnable on a later turn of the current thread's message queue, after
        // this method has returned.
        Handler().post(TabSelectRunnable(categoriesBar))
    }

    fun setSearchListeners(onSelect: (id: Long?, title: String) -> Unit, onPress: (query: String) -> Unit) {
        with(searchBar.adapter) {
            // Product clicks in the autocomplete adapter go to onSelect through
            // SearchSubmitHandler. The "more" click goes to onPress through ShowResultsAction.
            onProductClick = SearchSubmitHandler(searchBar, onSelect)
            onMoreClick = ShowResultsAction(searchBar, onPress)
        }
    }

    // Typing asks for suggestions through onQueryChanged once input pauses; Enter submits through
    // onSearch (see SearchTextWatcher, DebounceTimer and SearchKeyListener).
    fun setOnSearchListeners(onQueryChanged: (query: String) -> Unit, onSearch: (query: String) -> Unit) {
        val searchBarView = searchBar.findViewById<SearchBarView>(R.id.search_bar_view)!!
        // addTextChangedListener adds to the existing watchers, so calling this twice makes each
        // keystroke drive two debouncers. setOnKeyListener replaces any previous key listener.
        searchBarView.etSearch.addTextChangedListener(
            SearchTextWatcher(searchBar, DebounceTimer(searchBar, onQueryChanged, 500L, 500L))
        )
        searchBarView.etSearch.setOnKeyListener(SearchKeyListener(searchBar, onSearch, onQueryChanged))
    }

    fun setOnQrCodeClickListener(onClick: () -> Unit) {
        searchBar.findViewById<SearchBarView>(R.id.search_bar_view)!!.btn_qr_code.setOnClickListener { onClick() }
    }

    internal fun setHint(hint: String) {
        searchBar.setHint(hint)
    }

    internal fun setItemsAutoComplete(model: ResponseListModel<Product>?) {
        // A null model or null data passes an empty list to setData.
        searchBar.setData(model?.data ?: arrayListOf())
    }

}
