/*
 * A titled, single-row horizontal product slider. Its height is fixed in init as one product cell,
 * long or short by the app's cell style, plus getSizeInDP(50F). setData runs once while products
 * is empty. It sets the title and show-all link, copies the click callbacks into the adapter, and
 * then feeds products into the shared list one at a time through posted Runnables.
 */
package app.feed.views

import android.content.Context
import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.sections.ProductGridAdapter
import ui.decoration.SpacingDecoration
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.setAutomateTypeface
import app.util.isHidden
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.components.Product
import com.elmerio.model.components.Settings
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_products_slider.view.*

internal class ProductSliderView(context: Context) : ConstraintLayout(context) {

    private val products = arrayListOf<Product>()
    private val adapter = ProductGridAdapter(products).apply { setHasStableIds(true) }
    private val updateHandler = Handler()

    // Copied into the adapter inside setData, so set these before calling it.
    internal var argOnItemClick: ((product: Product) -> Unit)? = null
    internal var argOnBtnLikeClick: ((productId: Long, inWishList: Boolean) -> Unit)? = null
    internal var argOnAddToCartClick: ((productId: Long) -> Unit)? = null
    internal var argOnCategoryClick: ((categoryId: String?, type: Settings.ShowAllTypes?) -> Unit)? = null

    init {
        inflate(context, R.layout.view_products_slider, this)

        val cellHeight = if (AppSettingsHolder.instance.productCellStyleStyle.imageSize == ComponentsStyle.ProductCellImageSize.large) {
            R.dimen.long_height_product_cell
        } else {
            R.dimen.short_height_product_cell
        }
        // The dimension resource is read in pixels and getSizeInDP(50F) is added: a 300px cell
        // plus 150 gives 450px.
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, resources.getDimension(cellHeight).toInt() + getSizeInDP(50F))
        separator_line.setBackgroundColor(getAutomateColor())
        tv_section_title.setAutomateTypeface()
        tv_section_title.setTextColor(getAutomateColor())

        rv_products.apply {
            setItemViewCacheSize(20)
            getSizeInDP(4F).let {
                addItemDecoration(SpacingDecoration(intArrayOf(it, it, it, it)))
            }

            adapter = this@ProductSliderView.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        setPadding(0, getSizeInDP(8f), 0, 0)
    }


    internal fun setData(settings: Settings?) {
        if (products.isEmpty() && settings != null) {

            // Sets the text even when it is empty; the block below then hides the title and
            // separator in that case.
            settings.title?.let { tv_section_title.text = it }

            if (!settings.title.isNullOrEmpty()) {
                separator_line.isHidden(false)
                tv_section_title.isHidden(false)
                tv_section_title.setText(settings.title)
            } else {
                separator_line.isHidden(true)
                tv_section_title.isHidden(true)
            }

            val showAllDepend = settings.type == Settings.ShowAllTypes.chosen_products
            // Hidden exactly when type is chosen_products; the categoryId clause can only be true
            // when the first one already is.
            tv_show_all.isHidden(showAllDepend || (settings.categoryId.isNullOrEmpty() && showAllDepend))

            // The listener captures this settings object and passes its categoryId and type,
            // either of which may be null.
            tv_show_all.setOnClickListener { this.argOnCategoryClick?.invoke(settings.categoryId, settings.type) }

            settings.items?.let {
                adapter.apply {
                    this.onBtnLikeClickListener = this@ProductSliderView.argOnBtnLikeClick
                    this.onAddToCartClickListener = this@ProductSliderView.argOnAddToCartClick
                    this.onProductClickListener = this@ProductSliderView.argOnItemClick
                }

                // The first product comes after 500 ms on a new Handler, then one every 200 ms on
                // updateHandler.
                Handler().postDelayed(ProductSliderInserter(settings.getProducts(), settings, this, settings), 500)
            }
        }
    }

    // Each run moves the head of list into the view's products; once list is empty it removes its
    // pending callbacks and stops posting.
    class ProductSliderInserter(private val list: ArrayList<Product>, settings: Settings, private val view: ProductSliderView, settings1: Settings) :
        Runnable {

        override fun run() {
            if (list.isNotEmpty()) {
                view.products.add(list.removeAt(0))
                // Only the new last index is announced, so the third product notifies position 2.
                view.adapter.notifyItemInserted(view.products.size - 1)
                view.updateHandler.postDelayed(this, 200)
            } else {
                view.updateHandler.removeCallbacks(this)
            }
        }
    }

}
