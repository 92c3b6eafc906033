package app.common.ui.fragments.restaurant.menu.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elmerio.controller.fragments.restaurant.menu.ProductsRestaurantFragment
import com.elmerio.model.StoreCategory
import com.elmerio.model.components.ProductsCategory
import com.google.gson.Gson

/**
 * One products page per menu category. A page whose products were already loaded gets them as
 * "arg_products_category", so it shows them without a new request.
 */
class MenuPagerAdapter(
    fragment: Fragment,
    private val categories: ArrayList<StoreCategory>,
    private val productsByPosition: HashMap<Int, ProductsCategory>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment =
        ProductsRestaurantFragment().apply {
            arguments = Bundle().apply {
                putString("arg_object", Gson().toJson(categories[position]))
                putInt("arg_position", position)
                productsByPosition[position]?.let { putString("arg_products_category", Gson().toJson(it)) }
            }
        }
}
