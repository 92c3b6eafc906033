/*
 * Fills the suggested-products strip of the comments fragment with the given products. update runs
 * inside a coroutine: it reveals the section, waits 250 ms, then sets up the horizontal
 * RecyclerView. Next it wires the fragment's productAdapter callbacks and swaps the fragment's
 * products list for the new items. The view, adapter and list all belong to the fragment, so this
 * class keeps no state beyond its two inputs.
 */
package app.productdetails.callbacks2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.repo.ProductsRequests
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.navigateToProductDetailsFragment
import app.util.isHidden
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import kotlinx.coroutines.delay
import ui.decoration.SpacingDecoration

class SuggestionsUpdateTask(
    private val fragment: CommentsAndOffersFragment,
    private val list: ArrayList<Product>?
) {

    suspend fun update() {
        with(fragment) {
            view?.findViewById<View>(R.id.suggestions_products_view)?.isHidden(false)
            view?.findViewById<View>(R.id.suggestions_separator_line)?.setBackgroundColor(getAutomateColor())
            // delay suspends without blocking the main thread. If the calling coroutine is
            // cancelled, delay throws and the rest of the setup is skipped.
            delay(250)

            view?.findViewById<RecyclerView>(R.id.rv_suggestions_products)?.apply {
                setHasFixedSize(true)
                setItemViewCacheSize(20)

                // Same spacing on all four sides of each item, 6 converted by getSizeInDP.
                val decoration = getSizeInDP(6F).toInt().let { defaultSpace ->
                    intArrayOf(defaultSpace, defaultSpace, defaultSpace, defaultSpace)
                }
                addItemDecoration(SpacingDecoration(decoration))
                adapter = productAdapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }

            productAdapter.apply {
                onAddToCartClickListener = { productId: Long ->
                    observeCartProducts(productId)
                }
                // Each like tap starts a new request and observes it with the view's lifecycle
                // owner, so the observer detaches once the view is destroyed.
                onBtnLikeClickListener = { productId: Long, isLiked: Boolean ->
                    // request type 12 adds the product to the favorites, 13 removes it
                    ProductsRequests().request(if (isLiked) 12 else 13, productId).observe(viewLifecycleOwner, FavoriteStatusObserver(fragment, isLiked))
                }
                onProductClickListener = { product ->
                    navigateToProductDetailsFragment(product)
                }
            }


            products.clear()
            // A null list becomes empty, which also hides the tv_my_you_like title on the next
            // line.
            products.addAll(list ?: arrayListOf())
            view?.findViewById<ElmerioTextView>(R.id.tv_my_you_like)?.isHidden(products.isEmpty())
            productAdapter.notifyDataSetChanged()


        }
    }






}
