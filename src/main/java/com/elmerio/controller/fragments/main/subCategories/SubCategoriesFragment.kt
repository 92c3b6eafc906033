/*
 * Lists the sub-categories carried as JSON in the fragment arguments. It reuses one inflated root
 * view kept in a view model, so a returning fragment skips rebuilding its list. onCreateView
 * inflates only when the view model holds no view. onViewCreated sets up the list only when the
 * recycler has no layout manager yet, which marks the first setup. onDestroyView drops the kept
 * view on configuration changes so the new configuration inflates its own.
 */
package com.elmerio.controller.fragments.main.subCategories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.main.categories.CategoriesViewModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.StoreCategory
import app.json.fromJson
import app.main.handlers.CategoriesAdapter
import kotlinx.android.synthetic.main.fragment_categories.*
import unnamed.SubCategoryClickCallback

class SubCategoriesFragment : BaseFragment() {
    private val categoriesAdapter = CategoriesAdapter(false).apply {
        setHasStableIds(true)
    }

    private val categoriesViewModel: CategoriesViewModel by lazy {
        ViewModelProvider(this).get(CategoriesViewModel::class.java)
    }

    /**
     * Null when the argument is missing; the JSON is parsed only on first use.
     */
    private val storeCategory: StoreCategory? by lazy {
        arguments?.getString("store_category")?.let {
            it.fromJson<StoreCategory>() as StoreCategory?
        }
    }

    private val hasThirdLevel: Boolean by lazy {
        arguments?.getBoolean("has_third_level", false) ?: false
    }

    override fun onCreateView(  inflater: LayoutInflater,
                                container: ViewGroup?,
                                savedInstanceState: Bundle?): View? {
        if (categoriesViewModel.rootView == null)
            categoriesViewModel.rootView = inflater.inflate(R.layout.fragment_categories, container, false)

        return categoriesViewModel.rootView
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The kept view belongs to the activity being recreated, so it is discarded only then and
        // kept across ordinary back-stack returns.
        if (activity?.isChangingConfigurations == true)
            categoriesViewModel.rootView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reused root view already has its layout manager, so this guard keeps listeners and
        // items from being set a second time.
        if (rv_categories.layoutManager == null) {
            categoriesAdapter.hasThirdLevel = this.hasThirdLevel
            // Both click kinds share one callback type, told apart by the first argument, 1 for
            // item clicks and 0 for secondary clicks.
            categoriesAdapter.onItemClick = SubCategoryClickCallback(1, this)
            categoriesAdapter.onSecondaryClick = SubCategoryClickCallback(0, this)

            rv_categories.run {
                layoutManager = LinearLayoutManager(context)
                adapter = categoriesAdapter
            }
            // The items come only from the arguments and are never reloaded here, so
            // pull-to-refresh is switched off.
            swipe_refresh.isEnabled = false
            categoriesAdapter.setItems(storeCategory?.items)
        }
    }
}
