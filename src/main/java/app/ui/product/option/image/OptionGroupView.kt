/*
 * Shows one product option as a bold gray title above a horizontal list of selectable values,
 * inside the subContainer of LoadingContainer. setData refills the list instance given to
 * OptionValueAdapter. It also installs a click handler that moves the isSelected flag from the old
 * value to the new one, refreshes the list, and then passes both values on to onItemClick.
 */
package app.ui.product.option.image

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.ProductOption
import app.ui.widget.LoadingContainer
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.getSizeInDP
import app.util.setAutomateTypeface

class OptionGroupView(context: Context) : LoadingContainer<LinearLayout>(context, LinearLayout(context)) {

    /**
     * Read when a click happens rather than when setData runs, so it may be assigned before or
     * after setData; it receives the new value first, then the old one.
     */
    internal var onItemClick: ((ProductOption.OptionValue, ProductOption.OptionValue) -> Unit)? = null

    private val titleView = TextView(context).apply {
            setAutomateTypeface(Typeface.BOLD)
            setTextColor(Color.GRAY)
    }

    private val values = arrayListOf<ProductOption.OptionValue>()

    private val adapter = OptionValueAdapter(values).apply {
        // Stable ids are enabled here, before recyclerView below attaches this adapter, because
        // RecyclerView rejects this change once the adapter has observers.
        setHasStableIds(true)
    }

    private val recyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = this@OptionGroupView.adapter
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutParams = LayoutParamsFactory.createFrameParams(LayoutSize.FILL, LayoutSize.WRAP).apply {
                setMargins(0, getSizeInDP(8f), 0, 0)
        }
    }

    init {
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(titleView)
        subContainer.addView(recyclerView)
        layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
        addView(subContainer)
    }

    internal fun setData(item: ProductOption) {
        titleView.text = item.name
        if (item.required == true) {
            titleView.appendColoredText(" *", Color.RED)
        }
        // A null value list leaves the previous values and click handler unchanged.
        item.values?.let {
            values.clear()
            values.addAll(it)
            adapter.onItemClick = { newItem: ProductOption.OptionValue, oldItem: ProductOption.OptionValue ->
                try {
                    // The old flag is cleared before the new one is set, so when both arguments
                    // are the same object, that value still ends up selected.
                    oldItem.isSelected =false
                    newItem.isSelected =true
                    adapter.notifyDataSetChanged()
                    onItemClick?.invoke(newItem,oldItem)
                }catch (e:Exception){e.printStackTrace()}

            }
            adapter.notifyDataSetChanged()
        }
    }

}
