/*
 * Opens product details for an emitted item id, and null ids open nothing.
 */
package app.selrezo.observers

import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment

class ItemIdHandler(
    private val fragment: SelreZoFragment
) : (Long?) -> Unit {

    override fun invoke(itemId: Long?) {
        itemId?.let {
            fragment.showProductDetails(it)
        }
    }
}
