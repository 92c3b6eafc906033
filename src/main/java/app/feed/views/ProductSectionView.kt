/*
 * A titled product section laid out as a vertical staggered grid, with 3 columns on tablets and 2
 * otherwise. setData fills the view once. It sets the title and show-all link, makes the recycler
 * tall enough for every row so the outer feed does the scrolling, and copies the click callbacks
 * into the adapter. It then adds products one at a time through posted Runnables. products is
 * shared by reference with the adapter, and its emptiness marks the view as not yet filled.
 */
package app.feed.views

import android.content.Context
import android.os.Handler
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed.sections.ProductListAdapter
import ui.decoration.SpacingDecoration
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.isTablet
import app.util.setAutomateTypeface
import app.util.isHidden
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.components.Product
import com.elmerio.model.components.Settings
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_recycler_with_section.view.*

internal class ProductSectionView(context: Context) : ConstraintLayout(context) {

    private val products = arrayListOf<Product>()
    private val adapter = ProductListAdapter(products).apply {
        setHasStableIds(true)
    }

    val updateHandler = Handler()
    // Callbacks are copied into the adapter inside setData, so they must be set before it runs.
    internal var argOnItemClick: ((product: Product) -> Unit)? = null
    internal var argOnAddToCartClick: ((productId: Long) -> Unit)? = null
    internal var argOnBtnLikeClick: ((productId: Long, inWishList: Boolean) -> Unit)? = null
    internal var argOnCategoryClick: ((categoryId: String?, type: Settings.ShowAllTypes?) -> Unit)? = null

    init {
        inflate(context, R.layout.view_recycler_with_section, this)

        layoutParams = LinearLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0F)

        separator_line.setBackgroundColor(getAutomateColor())
        tv_section_title.setAutomateTypeface()
        tv_section_title.setTextColor(getAutomateColor())

        rv_products.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(40)
            getSizeInDP(6F).let {
                // With nested scrolling off and a fixed height, the grid never scrolls on its own.
                setNestedScrollingEnabled(false)
                addItemDecoration(SpacingDecoration(intArrayOf(it, it, it, it)))
            }

            adapter = this@ProductSectionView.adapter
            layoutManager = StaggeredGridLayoutManager(if (context.isTablet()) 3 else 2, StaggeredGridLayoutManager.VERTICAL)
        }

        setPadding(0, getSizeInDP(16F), 0, 0)
    }

    internal fun setData(settings: Settings?) {
        if (products.isEmpty() && settings != null) {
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

            tv_show_all.setOnClickListener { this.argOnCategoryClick?.invoke(settings.categoryId, settings.type) }

            settings.items?.let {

                val columns = if (context.isTablet()) 3 else 2
                // Rounds up: 5 items in 2 columns give (5 + 1) / 2 = 3 rows.
                val rows = (it.size() + columns - 1) / columns

                // getDimension returns pixels and 6 raw pixels are added, so a 300px cell over 3
                // rows makes the recycler 918px tall.
                val cellHeight = 6F + if (AppSettingsHolder.instance.productCellStyleStyle.imageSize == ComponentsStyle.ProductCellImageSize.large) {
                    resources.getDimension(R.dimen.long_height_product_cell)
                } else {
                    resources.getDimension(R.dimen.short_height_product_cell)
                }

                // Assigning layoutParams back makes the new height take effect.
                rv_products.layoutParams.also {
                    it.height = (cellHeight * rows).toInt()
                }.let {
                    rv_products.layoutParams = it
                }

                adapter.apply {
                    this.onProductClickListener = this@ProductSectionView.argOnItemClick
                    this.onBtnLikeClickListener = this@ProductSectionView.argOnBtnLikeClick
                    this.onAddToCartClickListener = this@ProductSectionView.argOnAddToCartClick
                }

                // The first product appears 500 ms later and each next one 200 ms after that: 4
                // products land at 500, 700, 900 and 1100 ms.
                Handler().postDelayed(ProductSectionInserter(settings.getProducts(), settings, this, settings), 500)
            }
        }
    }

    // Drains list from the front, one product per run, and reschedules itself on the view's
    // updateHandler until the list is empty.
    class ProductSectionInserter(private val list: ArrayList<Product>, settings: Settings, private val view: ProductSectionView, settings1: Settings) :
        Runnable {

        override fun run() {
            if (list.isNotEmpty()) {
                view.products.add(list.removeAt(0))
                // Notifies only the appended index so earlier cells are not rebound.
                view.adapter.notifyItemInserted(view.products.size - 1)
                view.updateHandler.postDelayed(this, 200)
            } else {
                view.updateHandler.removeCallbacks(this)
            }
        }
    }

}
