package unnamed

import app.util.navigateToBrandDetailsFragment
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.controller.fragments.sub.brands.BrandsFragment
import com.elmerio.model.components.Brand

/**
 * A tap on a brand, in the grid (0) or in the list (1): both open the details of that brand, titled
 * with its name.
 */
class BrandClickAction(private val id: Int, private val fragment: BrandsFragment) : (Brand) -> Unit {
    override fun invoke(brand: Brand) {
        // A brand with a null name opens with an empty title.
        fragment.navigateToBrandDetailsFragment(BrandDetailsFragment.newInstance(brand.name ?: "", brand))
    }
}
