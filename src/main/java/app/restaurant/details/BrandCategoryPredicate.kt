/*
 * Matches a store category only when its id equals the literal "brands".
 */
package app.restaurant.details

import com.elmerio.model.StoreCategory

object BrandCategoryPredicate : Function1<StoreCategory, Boolean> {
    override fun invoke(category: StoreCategory): Boolean{
        return category.id == "brands"
    }
}
