package unnamed

import app.util.navigateToProductsCategoryFragment
import app.util.openExternalUrl
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment

/**
 * Link clicks of the home sections that carry a single id or url: 0 opens the linked page, 1 the
 * products of a collection, 2 the url outside the app. A null value does nothing.
 */
class SelreZoActionCallback(private val id: Int, private val fragment: SelreZoFragment) : (String?) -> Unit {
    override fun invoke(value: String?) {
        value ?: return
        when (id) {
            0 -> fragment.openPageInfo(value)
            // Ids 1 and 2 need a context and do nothing while the fragment is detached; any other
            // id does nothing.
            1 -> fragment.context?.let {
                fragment.navigateToProductsCategoryFragment(
                    ProductsCategoryFragment.buildArguments(itemId = value, context = it)
                )
            }
            2 -> fragment.context?.openExternalUrl(value)
        }
    }
}
