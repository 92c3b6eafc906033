/*
 * Shows one product option as a bold gray title above a horizontal list of uploaded images, inside
 * the vertical subContainer of LoadingContainer. setData clears and refills the list instance
 * passed to the adapter's constructor, then calls notifyDataSetChanged. The two click callbacks
 * are copied into the adapter only inside setData, so they have to be assigned before it runs.
 */
package app.ui.cart.upload

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.CartModel
import com.elmerio.model.components.ProductOption
import app.cart.adapters.UploadImageAdapter
import app.ui.widget.LoadingContainer
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.getSizeInDP
import app.util.setAutomateTypeface
import ui.decoration.SpacingDecoration

class UploadImagesView(context: Context) : LoadingContainer<LinearLayout>(context, LinearLayout(context)) {

    /**
     * Copied into the adapter during setData, so a value assigned after that call does not reach
     * the adapter until setData runs again.
     */
    internal var onUploadImageClick: (() -> Unit)? = null
    internal var onRemoveImageClick: (() -> Unit)? = null

    private val titleView = TextView(context).apply {
            setAutomateTypeface(Typeface.BOLD)
            setTextColor(Color.GRAY)
    }

    private val images = arrayListOf<CartModel.UploadedFiles>()

    private val adapter = UploadImageAdapter(images, false)

    private val recyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        adapter = this@UploadImagesView.adapter
        addItemDecoration(SpacingDecoration(intArrayOf(getSizeInDP(8f), getSizeInDP(8f), getSizeInDP(8f), getSizeInDP(8f))))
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
        // A null required flag counts as not required, so no asterisk is added.
        if (item.required == true) {
            titleView.appendColoredText(" *", Color.RED)
        }
        adapter.onUploadImageClick = onUploadImageClick
        adapter.onRemoveImageClick = onRemoveImageClick
        // Clearing first makes repeated setData calls replace the entries instead of appending to
        // them.
        images.clear()
        images.addAll(item.imagesUrl)
        // An empty entry keeps the upload slot visible
        if (images.isEmpty()) {
            images.add(CartModel.UploadedFiles())
        }
        // A full refresh is used because the entry count can change freely, for example from three
        // images to the single empty entry.
        adapter.notifyDataSetChanged()
    }

}
