/*
 * Feeds a RecyclerView with a product header followed by one row per product option. Position 0 is
 * always the ProductInfoView header, and every other position p maps to items[p - 1]. The option's
 * type, and for radio options its displayType, picks a view type, and onCreateViewHolder turns
 * that type into a matching option view. onBindViewHolder wires each view's callbacks: choice rows
 * update the shared items list through the condition helpers and then report a new price through
 * onTotalChanged, while text, date and time rows write straight into the option's inputField.
 */
package app.productoption.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.options.OptionValuesView
import app.ui.datetime.DateOptionView
import app.ui.datetime.TimeOptionView
import app.ui.product.option.image.OptionGroupView
import app.ui.cart.upload.UploadImagesView
import app.util.findConditionOnMultipleOptionItem
import app.util.findConditionOnOneOptionItem
import app.util.getSkuPrice
import com.elmerio.model.CartModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductOption
import com.elmerio.model.enums.FieldsType

/**
 * items is the list that rows read and write; itemsFromServer is only passed, together with items,
 * to the condition helpers.
 */
class ProductOptionsAdapter(private val items: ArrayList<ProductOption>, private val itemsFromServer: ArrayList<ProductOption>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the header row reads productDetails and cartProduct, passing both to bindData.
     */
    var productDetails: ProductDetails? = null

    var cartProduct: CartModel.CartProduct? = null

    /**
     * skus, productId, quantity and totalPrice are read by getSkuPrice at the moment a selection
     * or quantity change fires, not when the row is bound.
     */
    var skus: ArrayList<ProductDetails.Sku>? = null

    /**
     * Called with the option id when the user taps add or remove on an upload row.
     */
    var onUploadImage: ((Long) -> Unit)? = null

    var onRemoveImage: ((Long) -> Unit)? = null

    var totalPrice: Double = 0.0

    /**
     * Starts at 1 and is replaced by the header's quantity callback; each header rebind writes it
     * back into tv_count.
     */
    var quantity: Int = 1

    var productId: String = ""

    /**
     * Receives the String that getSkuPrice returns; only the header and the radio and checkbox
     * rows invoke it.
     */
    var onTotalChanged: ((String) -> Unit)? = null

    // One extra row for the product info header at position 0
    override fun getItemCount() = items.size + 1

    /**
     * For example, position 3 reads items[2]. Radio options split three ways: "image" and "color"
     * get their own views, and any other displayType, null included, falls to the text radio
     * group. An unknown type yields -1, which onCreateViewHolder maps to an empty View.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return VIEW_DATA

        val type = items[position - 1].type

        return when {
            type == FieldsType.radio.name -> {
                when (items[position - 1].displayType) {
                    "image" -> COLOR_OPTIONS_IMAGE
                    "color" -> COLOR_OPTIONS
                    else -> COLOR_OPTIONS_TEXT
                }
            }
            type == FieldsType.checkbox.name -> MULTIPLE_OPTIONS
            type == FieldsType.date.name -> DATE_INPUT
            type == FieldsType.datetime.name -> DATETIME_INPUT
            type == FieldsType.time.name -> TIME_INPUT
            type == FieldsType.text.name -> TEXT_INPUT
            type == FieldsType.textarea.name -> MULTIPLE_LINE_TEXT_INPUT
            type == FieldsType.number.name -> NUMBER_INPUT
            type == FieldsType.image.name -> UPLOAD_INPUT
            else -> -1
        }
    }

    /**
     * Callbacks are reassigned on every bind because holders are recycled; otherwise a reused view
     * would keep closures that point at the option it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (position == 0) {
            with(holder.itemView as ProductInfoView) {
                onChangeQuantity = {
                    quantity = it
                    onTotalChanged?.invoke(getSkuPrice(productId, items, skus, quantity, totalPrice))
                }
                bindData(productDetails, cartProduct)
                // A rebound header shows the quantity chosen so far, not the one it starts from.
                findViewById<android.widget.TextView>(R.id.tv_count).text = quantity.toString()
            }
        } else {
            // Shadows the adapter position with the index into items, and the lambdas below
            // capture this index, so adapter position 4 writes to items[3].
            val position = position - 1

            val option = items[position]
            with(holder) {
                when (itemViewType) {
                    COLOR_OPTIONS -> {
                        with(itemView as OptionValuesView) {
                            // The price is recomputed after the helper returns, so getSkuPrice
                            // reads items as the helper leaves it.
                            onItemClick = { newItem, _ -> this@ProductOptionsAdapter.findConditionOnOneOptionItem(newItem, position, items, itemsFromServer)
                                onTotalChanged?.invoke(getSkuPrice(productId, items, skus, quantity, totalPrice))
                            }
                            setData(option)
                        }
                    }
                    COLOR_OPTIONS_IMAGE -> {
                        with(itemView as OptionGroupView) {
                            onItemClick = { newItem, _ -> this@ProductOptionsAdapter.findConditionOnOneOptionItem(newItem, position, items, itemsFromServer)
                                onTotalChanged?.invoke(getSkuPrice(productId, items, skus, quantity, totalPrice))
                            }
                            setData(option)
                        }
                    }
                    COLOR_OPTIONS_TEXT -> {
                        with(itemView as RadioGroupView) {
                            onItemClick = { newItem, _ -> this@ProductOptionsAdapter.findConditionOnOneOptionItem(newItem, position, items, itemsFromServer)
                                onTotalChanged?.invoke(getSkuPrice(productId, items, skus, quantity, totalPrice))
                            }
                            setData(option)
                        }
                    }
                    MULTIPLE_OPTIONS -> {
                        with(itemView as CheckBoxGroupView) {
                            // isChecked tells the helper whether the value was added to or removed
                            // from the selection, and the total is recomputed in both cases.
                            argOnMultipleOptionSelect = { theOptionValue, isChecked ->
                                this@ProductOptionsAdapter.findConditionOnMultipleOptionItem(position, isChecked, theOptionValue, items, itemsFromServer)
                                onTotalChanged?.invoke(getSkuPrice(productId, items, skus, quantity, totalPrice))
                            }
                            setData(option)
                        }
                    }
                    // All three types share InputFieldView and differ only in how
                    // onCreateViewHolder constructs it. Each text change is stored in inputField
                    // without recalculating the price.
                    TEXT_INPUT, MULTIPLE_LINE_TEXT_INPUT, NUMBER_INPUT -> {
                        with(itemView as InputFieldView) {
                            argOnEditTextChange = { text ->
                                items[position].inputField = text
                            }
                            setData(option)
                        }
                    }
                    DATETIME_INPUT -> {
                        with(itemView as DateOptionView) {
                            onSetTime = { date ->
                                items[position].inputField = date
                            }
                            setData(option)
                        }
                    }
                    TIME_INPUT -> {
                        with(itemView as TimeOptionView) {
                            onSetTime = { time ->
                                items[position].inputField = time
                            }
                            setData(option)
                        }
                    }
                    UPLOAD_INPUT -> {
                        with(itemView as UploadImagesView) {
                            onUploadImageClick = {
                                onUploadImage?.invoke(items[position].id!!)
                            }
                            onRemoveImageClick = {
                                onRemoveImage?.invoke(items[position].id!!)
                            }
                            setData(items[position])
                        }
                    }
                    DATE_INPUT -> {
                        // onSetDate is assigned before setData because DateInputItemView copies
                        // its current callback into the DateView inside setData.
                        with(itemView as DateInputItemView) {
                            onSetDate = { date ->
                                items[position].inputField = date
                            }
                            setData(option)
                        }
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context

        // Each type that getItemViewType can return has a branch here, and -1 falls to the empty
        // View. NUMBER_INPUT passes the named isNumeric flag, while MULTIPLE_LINE_TEXT_INPUT
        // passes true as the second positional argument.
        return when (viewType) {
            COLOR_OPTIONS -> ColorViewHolder(OptionValuesView(context))
            COLOR_OPTIONS_IMAGE -> ImageOptionViewHolder(OptionGroupView(context))
            COLOR_OPTIONS_TEXT -> SingleOptionViewHolder(RadioGroupView(context))
            MULTIPLE_OPTIONS -> MultipleOptionViewHolder(CheckBoxGroupView(context))
            TEXT_INPUT -> InputFieldViewHolder(InputFieldView(context))
            NUMBER_INPUT -> InputFieldViewHolder(InputFieldView(context, isNumeric = true))
            MULTIPLE_LINE_TEXT_INPUT -> InputFieldViewHolder(InputFieldView(context, true))
            DATETIME_INPUT -> DateTimeViewHolder(DateOptionView(context))
            TIME_INPUT -> TimeInputViewHolder(TimeOptionView(context))
            VIEW_DATA -> InfoViewHolder(ProductInfoView(context))
            UPLOAD_INPUT -> UploadImageViewHolder(UploadImagesView(context))
            DATE_INPUT -> DateInputViewHolder(DateInputItemView(context))
            else -> EmptyViewHolder(View(context))
        }

    }

    /**
     * Each holder only wraps its view. onBindViewHolder casts itemView back to the concrete class,
     * so the view created here for a type must match the cast used for that type.
     */
    class ColorViewHolder(theView: OptionValuesView) : RecyclerView.ViewHolder(theView)

    class ImageOptionViewHolder(theView: OptionGroupView) : RecyclerView.ViewHolder(theView)

    class SingleOptionViewHolder(theView: RadioGroupView) : RecyclerView.ViewHolder(theView)

    class MultipleOptionViewHolder(theView: CheckBoxGroupView) : RecyclerView.ViewHolder(theView)

    class InputFieldViewHolder(theView: InputFieldView) : RecyclerView.ViewHolder(theView)

    class DateTimeViewHolder(theView: DateOptionView) : RecyclerView.ViewHolder(theView)

    class DateInputViewHolder(theView: DateInputItemView) : RecyclerView.ViewHolder(theView)

    class TimeInputViewHolder(theView: TimeOptionView) : RecyclerView.ViewHolder(theView)

    class InfoViewHolder(theView: ProductInfoView) : RecyclerView.ViewHolder(theView)

    class EmptyViewHolder(theView: View) : RecyclerView.ViewHolder(theView)

    class UploadImageViewHolder(theView: UploadImagesView) : RecyclerView.ViewHolder(theView)

    /**
     * These ids are compared only for equality, so they only need to be distinct and must not be
     * -1, which marks an unknown option type.
     */
    companion object {
        private const val COLOR_OPTIONS = 2
        private const val MULTIPLE_OPTIONS = 4
        private const val COLOR_OPTIONS_TEXT = 5
        private const val TEXT_INPUT = 3
        private const val MULTIPLE_LINE_TEXT_INPUT = 0
        private const val NUMBER_INPUT = 8
        private const val DATE_INPUT = 1
        private const val TIME_INPUT = 6
        private const val DATETIME_INPUT = 7
        private const val VIEW_DATA = 10
        private const val COLOR_OPTIONS_IMAGE = 9
        private const val UPLOAD_INPUT = 11
    }

}
