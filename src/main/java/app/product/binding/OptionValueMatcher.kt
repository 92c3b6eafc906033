/*
 * Predicate that matches option values by id alone, ignoring every other field.
 */
package app.product.binding

import com.elmerio.model.components.ProductOption

internal class OptionValueMatcher(private val value: ProductOption.OptionValue) : (ProductOption.OptionValue) -> Boolean {
  override fun invoke(optionValue: ProductOption.OptionValue): Boolean {
    return optionValue.id == value.id
  }
}
