/*
 * Renders special offers as rows whose cell type depends on what the offer grants. Tags take
 * priority and give a TagOfferView; otherwise products give a ProductOfferView; offers with
 * neither get a blank View. getItemViewType and onBindViewHolder run the same checks in the same
 * order, so a cell is cast only to the type its holder was built for. The tag, product and
 * add-to-cart callbacks are copied into each cell when it is bound.
 */
package app.productdetails.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.specialoffer.ui.ProductOfferView
import app.specialoffer.ui.TagOfferView
import com.elmerio.model.components.Product
import com.elmerio.model.components.SpecialOffer
import com.elmerio.model.components.Tag

class SpecialOffersAdapter(val offers: ArrayList<SpecialOffer>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val OFFER_TAGS = 0
        const val OFFER_PRODUCTS = 1
    }

    class OfferTagsViewHolder(theView: TagOfferView) : RecyclerView.ViewHolder(theView)
    class OfferProductsViewHolder(theView: ProductOfferView) : RecyclerView.ViewHolder(theView)
    class EmptyOfferViewHolder(theView: View) : RecyclerView.ViewHolder(theView)
    var onAddToCartClick: ((Long) -> Unit)? = null
    var onTagClick: ((Tag) -> Unit)? = null
    var onProductClick: ((Product) -> Unit)? = null

    override fun getItemCount(): Int {
        return offers.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val offer = offers[position]
        return when {
            (offer.get?.tags != null && offer.get.tags?.isNotEmpty() == true) -> OFFER_TAGS
            (offer.get?.products != null && offer.get.products?.isNotEmpty() == true) -> OFFER_PRODUCTS
            else -> position
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val offer = offers[pos]
        when {
            (offer.get?.tags != null && offer.get.tags?.isNotEmpty() == true) -> {
                val tagOfferCell = holder.itemView as TagOfferView
                tagOfferCell.argOnTagClick = onTagClick
                tagOfferCell.setData(offer)
            }
            (offer.get?.products != null && offer.get.products?.isNotEmpty() == true) -> {
                val tagOfferCell = holder.itemView as ProductOfferView
                tagOfferCell.argOnAddToCartClick = onAddToCartClick
                tagOfferCell.argOnProductClick = onProductClick
                tagOfferCell.setData(offer)
            }
            else -> {
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            OFFER_TAGS -> OfferTagsViewHolder(TagOfferView(parent.context))
            OFFER_PRODUCTS -> OfferProductsViewHolder(ProductOfferView(parent.context))
            else -> EmptyOfferViewHolder(View(parent.context))
        }
    }
}
