/*
 * Builds one scrolling form for a product: row 0 shows the product's details, and each later row
 * shows one entry of items in a view chosen from the option's type and display type.
 * getItemViewType maps each option to a view-type code, onCreateViewHolder builds the matching
 * view for that code, and onBindViewHolder casts the view back and wires its callbacks. Text, date
 * and time rows write the user's input into the option's inputField. Choice rows pass the
 * selection to shared helpers together with items and itemsFromServer, then report a recomputed
 * price through priceListener.
 */
package app.product.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.findConditionOnMultipleOptionItem
import app.util.findConditionOnOneOptionItem
import app.util.getSkuPrice
import app.product.view.ProductDetailsView
import app.productoption.view.CheckBoxGroupView
import app.productoption.view.DateInputItemView
import app.productoption.view.InputFieldView
import app.productoption.view.RadioGroupView
import app.ui.cart.upload.UploadImagesView
import app.ui.datetime.DateOptionView
import app.ui.datetime.TimeOptionView
import app.ui.options.OptionValuesView
import app.ui.product.option.image.OptionGroupView
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductOption
import com.elmerio.model.enums.FieldsType

/**
 * items is the list the form reads and edits in place. itemsFromServer is passed beside it to the
 * selection helpers on every choice click. The caller sets the public properties below, and the
 * adapter only reads them.
 */
class ProductOptionsAdapter(
    val items: ArrayList<ProductOption>,
    val itemsFromServer: ArrayList<ProductOption>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType. PRODUCT_INFO_TYPE is 10, so the header code
     * sits apart from every option code (0 to 9 and 11).
     */
    companion object {
        const val PRODUCT_INFO_TYPE = 10
        const val TEXT_INPUT_TYPE = 0
        const val DATE_INPUT_TYPE = 1
        const val COLOR_INPUT_TYPE = 2
        const val TEXT_INPUT_DESCRIPTION_TYPE = 3
        const val MULTIPLE_OPTION_INPUT_TYPE = 4
        const val ONE_OPTION_INPUT_TYPE = 5
        const val TIME_INPUT_TYPE = 6
        private const val DATE_TIME_INPUT_TYPE = 7
        private const val NUMBER_INPUT_TYPE = 8
        private const val IMAGE_INPUT_TYPE = 9
        private const val UPLOAD_IMAGE_INPUT_TYPE = 11
    }

    /**
     * Details bound to the header row at position 0. If this is still unset when the header binds,
     * setData receives null.
     */
    var product: ProductDetails? = null
    /**
     * skus, price, selectedValue and selectedIndex are read only as arguments to getSkuPrice, each
     * time a choice row changes.
     */
    var skus: ArrayList<ProductDetails.Sku>? = null
    var price: Double = 0.0
    /**
     * Receives the price string from getSkuPrice. It is read at click time, so it still takes
     * effect if assigned after the rows are bound.
     */
    var priceListener: ((price: String) -> Unit)? = null
    /**
     * Both listeners get the id of the image-upload option whose button was pressed.
     */
    var uploadImageListener: ((id: Long) -> Unit)? = null
    var removeImageListener: ((id: Long) -> Unit)? = null
    /**
     * Handed to the header view as its show-more callback at bind time, so it must be set before
     * row 0 binds to take effect.
     */
    var onTextChanged: ((String) -> Unit)? = null

    var selectedIndex: Int = 1
    var selectedValue: String = ""

    // One extra row for the product info header at position 0
    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * Row 0 is always the header. Any other position reads items[position - 1] and picks a code by
     * comparing its type string against FieldsType names. For example, an option with type radio
     * and displayType image gets IMAGE_INPUT_TYPE (9), and a type matching no name gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return PRODUCT_INFO_TYPE
        } else {
            val option = items[position - 1]
            return when (option.type) {
                FieldsType.radio.name -> {
                    // A radio option is drawn as colour swatches, images or plain radio buttons
                    // depending on displayType. Any other displayType, including null, falls to
                    // ONE_OPTION_INPUT_TYPE.
                    when (option.displayType) {
                        "color" -> {
                            return COLOR_INPUT_TYPE
                        }

                        "image" -> {
                            return IMAGE_INPUT_TYPE
                        }

                        else -> {
                            return ONE_OPTION_INPUT_TYPE
                        }
                    }
                }

                FieldsType.checkbox.name -> {
                    return MULTIPLE_OPTION_INPUT_TYPE
                }

                FieldsType.date.name -> {
                    return DATE_INPUT_TYPE
                }

                // These branches have no return, but the when is the returned expression, so their
                // value is still the result.
                FieldsType.time.name -> {
                    TIME_INPUT_TYPE
                }

                FieldsType.datetime.name -> {
                    DATE_TIME_INPUT_TYPE
                }

                FieldsType.text.name -> {
                    return TEXT_INPUT_DESCRIPTION_TYPE
                }

                FieldsType.textarea.name -> {
                    return TEXT_INPUT_TYPE
                }

                FieldsType.number.name -> {
                    return NUMBER_INPUT_TYPE
                }
                FieldsType.image.name -> {
                    return UPLOAD_IMAGE_INPUT_TYPE
                }

                else -> {
                    -1
                }
            }
        }
    }

    /**
     * Each cast below relies on onCreateViewHolder having built the matching view class for the
     * same view-type code. A mismatch would throw ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val view = holder.itemView as ProductDetailsView

            view.onShowMoreDescription = onTextChanged

            view.setData(product)
            return
        }
        // Options are offset by one because the header fills position 0. A view type of -1 matches
        // no branch below, so its empty view is left unbound.
        val item = items[position - 1]
        when (holder.itemViewType) {
            TEXT_INPUT_TYPE -> {
                val view = holder.itemView as InputFieldView
                // Stores the typed text back into the option, so the list itself carries the
                // form's current values.
                view.argOnEditTextChange = {
                    items[position - 1].inputField = it
                }
                view.setData(item)
            }

            DATE_INPUT_TYPE -> {
                val view = holder.itemView as DateInputItemView
                view.onSetDate = {
                    items[position - 1].inputField = it
                }
                view.setData(item)
            }

            COLOR_INPUT_TYPE -> {
                val view = holder.itemView as OptionValuesView
                // The selection helper runs first, and getSkuPrice then receives the same items
                // list along with the adapter's price inputs.
                view.onItemClick = { newItem, _ ->
                    findConditionOnOneOptionItem(newItem, position - 1,
                        items = items, itemsFromServer = itemsFromServer
                    )
                    priceListener?.invoke(
                        getSkuPrice(selectedValue, items, skus, selectedIndex, price)
                    )
                }
                view.setData(item)
            }

            // Number and single-line text rows bind exactly like TEXT_INPUT_TYPE. They differ only
            // in how onCreateViewHolder configures the InputFieldView.
            NUMBER_INPUT_TYPE, TEXT_INPUT_DESCRIPTION_TYPE -> {
                val view = holder.itemView as InputFieldView
                view.argOnEditTextChange = {
                    items[position - 1].inputField = it
                }
                view.setData(item)
            }
            IMAGE_INPUT_TYPE -> {
                val view = holder.itemView as OptionGroupView
                view.onItemClick = { newItem, _ ->
                    findConditionOnOneOptionItem(newItem, position - 1,
                        items = items, itemsFromServer = itemsFromServer
                    )
                    priceListener?.invoke(
                        getSkuPrice(selectedValue, items, skus, selectedIndex, price)
                    )
                }
                view.setData(item)
            }
            MULTIPLE_OPTION_INPUT_TYPE -> {
                val view = holder.itemView as CheckBoxGroupView
                // Checkbox rows report each toggle with its value and checked state, then
                // recompute the price the same way the radio rows do.
                view.argOnMultipleOptionSelect = { theOptionValue, isChecked ->
                    findConditionOnMultipleOptionItem(position - 1, isChecked, theOptionValue,
                        items = items, itemsFromServer = itemsFromServer
                    )

                    priceListener?.invoke(
                        getSkuPrice(selectedValue, items, skus, selectedIndex, price)
                    )
                }
                view.setData(item)
            }

            ONE_OPTION_INPUT_TYPE -> {
                val view = holder.itemView as RadioGroupView
                view.onItemClick = { newItem, _ ->
                    findConditionOnOneOptionItem(newItem, position - 1,
                        items = items, itemsFromServer = itemsFromServer
                    )
                    priceListener?.invoke(
                        getSkuPrice(selectedValue, items, skus, selectedIndex, price)
                    )
                }
                view.setData(item)
            }

            TIME_INPUT_TYPE -> {
                val view = holder.itemView as TimeOptionView
                view.onSetTime = {
                    items[position - 1].inputField = it
                }
                view.setData(item)
            }

            DATE_TIME_INPUT_TYPE -> {
                val view = holder.itemView as DateOptionView
                view.onSetTime = {
                    items[position - 1].inputField = it
                }
                view.setData(item)
            }
            UPLOAD_IMAGE_INPUT_TYPE->{
                val view = holder.itemView as UploadImagesView
                // Upload rows do no work themselves: they forward the option's id to whichever
                // listener the caller registered.
                view.onUploadImageClick = {
                    uploadImageListener?.invoke(
                        items[position - 1].id!!
                    )
                }
                view.onRemoveImageClick = {
                    removeImageListener?.invoke(
                        items[position - 1].id!!
                    )
                }
                view.setData(items[position - 1])
            }
        }
    }

    /**
     * Builds a bare view for each code. The multiline, numeric and default InputFieldView variants
     * all share TextInputViewHolder, and any unknown code, such as -1, gets a plain empty View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        return when (viewType) {
            PRODUCT_INFO_TYPE -> {
                return ProductInfoViewHolder(ProductDetailsView(context))
            }

            TEXT_INPUT_TYPE -> {
                return TextInputViewHolder(InputFieldView(context, isMultiline = true))
            }

            DATE_INPUT_TYPE -> {
                return DateInputViewHolder(DateInputItemView(context))
            }

            TEXT_INPUT_DESCRIPTION_TYPE -> {
                return TextInputViewHolder(InputFieldView(context))
            }

            COLOR_INPUT_TYPE -> {
                return ColorViewHolder(OptionValuesView(context))
            }

            MULTIPLE_OPTION_INPUT_TYPE -> {
                return MultipleOptionViewHolder(CheckBoxGroupView(context))
            }

            ONE_OPTION_INPUT_TYPE -> {
                return OneOptionViewHolder(RadioGroupView(context))
            }

            TIME_INPUT_TYPE -> {
                return TimeInputViewHolder(TimeOptionView(context))
            }

            DATE_TIME_INPUT_TYPE -> {
                return DateTimeInputViewHolder(DateOptionView(context))
            }

            IMAGE_INPUT_TYPE -> {
                return ImageOptionViewHolder(OptionGroupView(context))
            }

            NUMBER_INPUT_TYPE -> {
                return TextInputViewHolder(InputFieldView(context, isNumeric = true))
            }
            UPLOAD_IMAGE_INPUT_TYPE->{
                return UploadImageViewHolder(UploadImagesView(context))
            }

            else -> {
                return EmptyViewHolder(View(context))
            }
        }
    }

    /**
     * The holder classes add nothing to RecyclerView.ViewHolder; each only fixes which view class
     * it accepts.
     */
    class ProductInfoViewHolder(theView: ProductDetailsView) :
        RecyclerView.ViewHolder(theView) {
    }

    class TextInputViewHolder(theView: InputFieldView) :
        RecyclerView.ViewHolder(theView) {
    }

    class DateInputViewHolder(theView: DateInputItemView) :
        RecyclerView.ViewHolder(theView) {
    }


    class TimeInputViewHolder(theView: TimeOptionView) :
        RecyclerView.ViewHolder(theView) {
    }

    class DateTimeInputViewHolder(theView: DateOptionView) :
        RecyclerView.ViewHolder(theView) {
    }

    class ColorViewHolder(theView: OptionValuesView) :
        RecyclerView.ViewHolder(theView) {
    }


    class MultipleOptionViewHolder(theView: CheckBoxGroupView) :
        RecyclerView.ViewHolder(theView) {
    }

    class ImageOptionViewHolder(theView: OptionGroupView) :
        RecyclerView.ViewHolder(theView) {
    }

    class OneOptionViewHolder(theView: RadioGroupView) :
        RecyclerView.ViewHolder(theView) {
    }
    class UploadImageViewHolder(theView: UploadImagesView) :
        RecyclerView.ViewHolder(theView) {
    }

    /**
     * Holds the blank row used for option types with no matching view.
     */
    class EmptyViewHolder(theView: View) :
        RecyclerView.ViewHolder(theView) {
    }

}
