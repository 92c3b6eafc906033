/*
 * Pairs each description kind with a fixed string kept in value.
 */
package app.util

enum class ProductDescType(val value: String) {
    Base("product-desc"),
    Rating("product-desc rating-review")
}
