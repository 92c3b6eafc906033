/*
 * Supplies one ViewPager2 page per store category. Each page is a ProductsRestaurantFragment that
 * receives its category and product data as JSON strings in its arguments.
 */
package app.product.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.util.convertToJSONString
import com.elmerio.controller.fragments.restaurant.menu.ProductsRestaurantFragment
import com.elmerio.model.StoreCategory
import com.elmerio.model.components.ProductsCategory

class ProductsPagerAdapter(
    fragment: Fragment,
    private val items: ArrayList<StoreCategory>,
    private val allData: HashMap<Int, ProductsCategory>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {

        val myFragment = ProductsRestaurantFragment()
        val bundle = Bundle()
        bundle.putString("arg_object", items[position].convertToJSONString())
        // allData is keyed by page position, so a missing key stores a null string under this
        // argument.
        bundle.putString("arg_products_category", allData[position]?.convertToJSONString())
        bundle.putInt("arg_position", position)
        myFragment.arguments = bundle

        return myFragment
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
