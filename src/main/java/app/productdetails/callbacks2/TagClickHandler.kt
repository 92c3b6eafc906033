/*
 * Handles a tap on a product tag. It logs a display-category event with the tag's name as the
 * category id and the product details screen as source. It then opens the products category screen
 * filtered by the tag's id and titled with its name.
 */
package app.productdetails.callbacks2

import app.auth2.AnalyticsEvents
import app.util.navigateToProductsCategoryFragment
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.Tag

class TagClickHandler(
    private val fragment: ProductInfoFragment,
    details: ProductDetails
) : Function1<Tag, Unit> {

    override fun invoke(tag: Tag) {
        AnalyticsEvents.logDisplayCategory(
            categoryId = tag.name.toString(),
            source = "product_details_screen"
        )

        fragment.navigateToProductsCategoryFragment(
            ProductsCategoryFragment.buildArguments(
                title = tag.name,
                tagId = tag.id,
                context = fragment.requireContext()
            )
        )
    }
}
