/*
 * Builds one cart row in code, from top to bottom: a row with the image, the texts and the
 * stepper, and the delete action; then the selected options list; then the action links. setData
 * fills the views and rebinds every click listener, so a recycled cell carries nothing over from
 * its last line. Clicks change nothing in the cell itself. They only report through the callback
 * fields or open a bottom sheet on the hosting activity.
 */
package app.cart.cell

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.adapters.OptionSelectedAdapter
import app.util.LayoutSize
import app.util.getSizeInDP
import app.util.isHidden
import app.util.loadImageByGlide
import app.util.setAutomateTypeface
import com.elmerio.controller.fragments.main.cart.UploadImagesBottomSheetFragment
import com.elmerio.controller.fragments.main.cart.WriteNoteBottomSheetFragment
import com.elmerio.model.CartModel
import com.elmerio.model.SelectedOption
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R

/**
 * One cart line: image, name and price, a quantity stepper, the selected options, and actions
 * for deleting the line, writing a note, uploading files and editing the options. Every action
 * goes through the callbacks the cart adapter sets on each bind.
 */
@SuppressLint("ViewConstructor")
class CartProductCell(context: Context) : LinearLayout(context) {

    /**
     * Called with the cart line id, the line's notes, the new quantity and the current options. It
     * is also handed as is to the note sheet.
     */
    var onUpdateItem: ((productId: Long, store: String, quantity: Int, ArrayList<SelectedOption>) -> Unit)? = null
    var onDeleteItem: ((cartItemId: Long) -> Unit)? = null
    var onUploadImageClick: (() -> Unit)? = null
    var onProductClick: ((item: Product) -> Unit)? = null
    var onCartUpdate: ((cartProduct: CartModel.CartProduct) -> Unit)? = null

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = LayoutParams(getSizeInDP(72f), getSizeInDP(72f))
    }
    private val nameView = textView(14f, Color.BLACK, Typeface.BOLD)
    private val priceView = textView(14f, Color.DKGRAY)
    private val quantityView = textView(16f, Color.BLACK).apply { gravity = Gravity.CENTER }
    private val minusView = textView(20f, Color.BLACK).apply { text = "\u2212"; gravity = Gravity.CENTER }
    private val plusView = textView(20f, Color.BLACK).apply { text = "+"; gravity = Gravity.CENTER }
    private val deleteView = textView(14f, Color.RED).apply { text = context.getString(R.string.cart_delete_item) }
    private val noteView = textView(14f, Color.DKGRAY).apply { text = context.getString(R.string.write_note) }
    private val uploadView = textView(14f, Color.DKGRAY).apply { text = context.getString(R.string.upload_transfer_image) }
    private val editOptionsView = textView(14f, Color.DKGRAY).apply { text = context.getString(R.string.edit_fields) }
    private val optionsAdapter = OptionSelectedAdapter()
    private val optionsList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = optionsAdapter
        // The options list sits inside a scrolling cart list, so it lays out all its rows and does
        // not scroll on its own.
        isNestedScrollingEnabled = false
    }
    private val stepper = LinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = getSizeInDP(36f)
        addView(minusView, LayoutParams(size, size))
        addView(quantityView, LayoutParams(size, size))
        addView(plusView, LayoutParams(size, size))
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val padding = getSizeInDP(8f)
        setPadding(padding, padding, padding, padding)
        // RecyclerView row params, because the cell is placed straight into a cart list: full
        // width, height of its content.
        layoutParams = RecyclerView.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, 0, padding, 0)
            addView(nameView)
            addView(priceView)
            addView(stepper)
        }
        val top = LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(imageView)
            // Zero width with weight 1 lets the texts take all the width left between the image
            // and the delete action.
            addView(texts, LayoutParams(0, LayoutSize.WRAP.value, 1f))
            addView(deleteView)
        }
        val actions = LinearLayout(context).apply {
            orientation = HORIZONTAL
            listOf(editOptionsView, noteView, uploadView).forEach {
                it.setPadding(0, padding, padding * 2, 0)
                addView(it)
            }
        }
        addView(top)
        addView(optionsList)
        addView(actions)
    }

    fun setData(item: CartModel.CartProduct) {
        // A line without an id reports 0 to the callbacks.
        val itemId = item.id ?: 0L
        val quantity = item.quantity ?: 1
        val options = item.selectedOptions ?: arrayListOf()

        nameView.text = item.name
        // The elvis operator applies only to the else branch. With a special price the sale price
        // is shown even if it is null, and otherwise price falls back to regularPrice, so a price
        // of null with a regular price of 50 shows 50. A null result sets empty text.
        val price = if (item.hasSpecialPrice == true) item.salePrice else item.price ?: item.regularPrice
        priceView.text = price?.formatWithCheck()
        imageView.loadImageByGlide(item.image)
        quantityView.text = quantity.toString()
        stepper.isHidden(item.hideQuantity == true)

        // The whole options list is replaced for every bind, so a full data-set change is
        // signalled.
        optionsAdapter.items.clear()
        optionsAdapter.items.addAll(options)
        optionsAdapter.notifyDataSetChanged()
        optionsList.isHidden(options.isEmpty())

        // The product screen is opened with the product id, not the cart line id.
        val openProduct = View.OnClickListener {
            onProductClick?.invoke(Product(id = item.productId, name = item.name))
        }
        imageView.setOnClickListener(openProduct)
        nameView.setOnClickListener(openProduct)

        // The listeners capture this bind's quantity, so the shown number changes only when
        // setData runs again with the updated line.
        minusView.setOnClickListener {
            // Minus stops at 1. Removing the line is left to the delete action.
            if (quantity > 1) onUpdateItem?.invoke(itemId, item.notes ?: "", quantity - 1, options)
        }
        plusView.setOnClickListener {
            // A per-user limit, when set, caps the quantity.
            val max = item.maxItemsPerUser ?: 0
            // A limit of 0 or below means no cap. With a limit of 3, a quantity of 2 can go to 3,
            // but a quantity of 3 makes no call.
            if (max <= 0 || quantity < max) onUpdateItem?.invoke(itemId, item.notes ?: "", quantity + 1, options)
        }
        deleteView.setOnClickListener { onDeleteItem?.invoke(itemId) }

        // The edit link is shown when the line has options to pick or activeAdvance is true.
        editOptionsView.isHidden(item.options.isNullOrEmpty() && item.activeAdvance != true)
        editOptionsView.setOnClickListener { onCartUpdate?.invoke(item) }

        noteView.isHidden(item.features?.note != true)
        noteView.setOnClickListener {
            // When no activity can be found the tap does nothing.
            fragmentActivity()?.let { activity ->
                WriteNoteBottomSheetFragment(itemId, quantity, item.notes ?: "", options, onUpdateItem)
                    .show(activity.supportFragmentManager, WriteNoteBottomSheetFragment::class.java.name)
            }
        }

        uploadView.isHidden(item.features?.uploadFile != true)
        uploadView.setOnClickListener {
            fragmentActivity()?.let { activity ->
                UploadImagesBottomSheetFragment(item.uploadedFiles ?: arrayListOf(), itemId, onUploadImageClick)
                    .show(activity.supportFragmentManager, UploadImagesBottomSheetFragment::class.java.name)
            }
        }
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it reaches a FragmentActivity, because
     * the view's context may wrap the activity. It returns null if the chain ends first.
     */
    private fun fragmentActivity(): FragmentActivity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Shared style for every text in the cell. The size is in sp, and the style defaults to
     * normal.
     */
    private fun textView(size: Float, color: Int, style: Int = Typeface.NORMAL) = TextView(context).apply {
        textSize = size
        setTextColor(color)
        setAutomateTypeface(style)
    }
}
