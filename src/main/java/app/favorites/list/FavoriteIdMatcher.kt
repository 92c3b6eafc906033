/*
 * Predicate that returns true only for a favorite whose id equals the constructor's id.
 */
package app.favorites.list

import com.elmerio.model.components.Favorite

class FavoriteIdMatcher(val id: Long) : Function1<Favorite, Boolean> {
    override fun invoke(favorite: Favorite): Boolean {
        return favorite.id == id
    }
}
