/*
 * Forwards a cell tap to the adapter's onProductClick, read at tap time, with the product captured
 * at bind time.
 */
package app.productdetails.adapters

import android.view.View
import com.elmerio.model.components.Product

class ProductClickListener(
    private val adapter: ProductAdapter,
    private val product: Product
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onProductClick?.invoke(product)
    }

}
