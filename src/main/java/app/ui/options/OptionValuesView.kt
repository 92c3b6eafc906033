/*
 * Shows an option's title, with a red asterisk when it is required, above a horizontal list of
 * color swatches for its values. The view owns the values list and hands that same list to the
 * adapter, so setData refills it in place and then refreshes the adapter. On a swatch click, the
 * handler installed by setData moves the selected flag from the old value to the new one,
 * refreshes the list and forwards both values to onItemClick.
 */
package app.ui.options

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.LoadingContainer
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.getSizeInDP
import app.util.setAutomateTypeface
import com.elmerio.model.components.ProductOption

class OptionValuesView : LoadingContainer<LinearLayout> {
    /**
     * The body can use titleView and recyclerView because Kotlin runs the property initializers
     * below right after the super call and before this body.
     */
    constructor(context: Context) : super(
            context,
            LinearLayout(context),
            false
    ) {
        subContainer!!.orientation = LinearLayout.VERTICAL

        subContainer!!.addView(titleView)
        subContainer!!.addView(recyclerView)

        layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
        addView(subContainer)
    }

    private val titleView: TextView =
            TextView(context).also {
                it.setAutomateTypeface()
                it.setTextColor(
                        Color.GRAY
                )
            }
    private val values: ArrayList<ProductOption.OptionValue> = ArrayList()
    /**
     * Stable ids are switched on here and backed by the adapter's id-hash item ids.
     */
    private val adapter = OptionValueAdapter(values).also {
        it.setHasStableIds(true)
    }
    private val recyclerView = RecyclerView(context, null).also {
        it.setHasFixedSize(true)
        it.setItemViewCacheSize(20)
        it.adapter = adapter
        it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        it.layoutParams = LayoutParamsFactory.createFrameParams(
                LayoutSize.FILL,
                LayoutSize.WRAP
        )
                .also {
                    params ->
                    params.setMargins(
                            0,
                            it.getSizeInDP(8f),
                            0,
                            0
                    )
                }
    }

    internal var onItemClick: ((ProductOption.OptionValue, ProductOption.OptionValue) -> Unit)? =
            null

    internal fun setData(item: ProductOption) {
        titleView.text = item.name
        if (item.required == true) {
            titleView.appendColoredText(
                    " *",
                    Color.RED
            )
        }

        // A null values list leaves the previous values and click handler in place.
        item.values?.let { theValues ->
            values.clear()
            theValues.forEach {
                values.add(it)
            }

            adapter.onItemClick = { itOption: ProductOption.OptionValue, oldSelected: ProductOption.OptionValue ->
                try {
                    // The flags change before the refresh, so the next rebind draws the check mark
                    // on the new value only.
                    oldSelected.isSelected = false
                    itOption.isSelected = true
                    adapter.notifyDataSetChanged()
                    onItemClick?.invoke(itOption, oldSelected)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
