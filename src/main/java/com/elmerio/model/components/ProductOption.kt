/*
 * Describes a product option and its selectable values, read from snake_case JSON keys via Gson
 * annotations. It also holds mutable input state that callers fill in and reset through
 * clearAllInputValues. Fields declared in the class body are outside the data-class equals,
 * hashCode and copy, so two options with different input still compare equal.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName
import com.elmerio.model.CartModel
import com.elmerio.model.components.order.Price
import java.util.ArrayList

data class ProductOption(
    val id: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val type: String? = null,
    val required: Boolean? = null,
    @SerializedName("associated_with_order_time")
    val associatedWithOrderTime: Long? = null,
    @SerializedName("visibility_condition_value")
    val visibilityConditionValue: Long? = null,
    @SerializedName("visibility_condition_option")
    val visibilityConditionOption: Long? = null,
    @SerializedName("visibility_condition_type")
    val visibilityConditionType: ConditionType = ConditionType.Equal,
    val sort: Any? = null,
    @SerializedName("display_type")
    val displayType: String? = null,
    val advance: Boolean? = true,
    @SerializedName("visibility")
    val hasCondition: HasConditionEnum? = null,
    val values: ArrayList<OptionValue>? = null

) {

    /**
     * Starts true, and clearAllInputValues does not touch it, so visibility survives an input
     * reset.
     */
    var isVisibility: Boolean = true

    internal val inputValues = arrayListOf<OptionValue>()

    internal val imagesUrl = arrayListOf<CartModel.UploadedFiles>()

    internal var inputField: String = ""

    /**
     * Empties the chosen values, the uploaded files and the typed text together; isVisibility and
     * each OptionValue.isSelected keep their current state.
     */
    internal fun clearAllInputValues() {
        inputValues.clear()
        imagesUrl.clear()
        inputField = ""
    }

    /**
     * Read from the visibility key: always maps to Always with isVisibility false, and
     * on_condition maps to OnCondition with true.
     */
    enum class HasConditionEnum(val isVisibility: Boolean) {
        @SerializedName("always")
        Always(false),

        @SerializedName("on_condition")
        OnCondition(true)
    }

    /**
     * Read from the literal = and != strings; the constructor default is Equal.
     */
    enum class ConditionType {
        @SerializedName("=")
        Equal,

        @SerializedName("!=")
        NotEqual
    }

    data class OptionValue(
        val id: Long? = null,
        val name: String? = null,
        val price: Price? = null,
        @SerializedName("display_value")
        val displayValue: String? = null,
        val quantity: Int? = null,
        @SerializedName("image_url")
        val imageURL: String? = null

    ) {
        /**
         * Declared in the body, so two values that differ only in selection still compare equal.
         */
        var isSelected = false
    }


}
