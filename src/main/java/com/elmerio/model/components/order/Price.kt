/*
 * Money amount with its currency, plus a formatting helper.
 */
package com.elmerio.model.components.order

import app.util.formatPrice

data class Price(
     var amount: Double? = null,
     val currency: String? = null
) {
    /**
     * Yields an empty string if either field is null, otherwise formatPrice's result.
     */
    internal fun formatWithCheck(): String {
        return this.let {
            if (currency != null && amount != null ){
                    // amount is a var, so no smart cast applies and !! is needed.
                    formatPrice(amount!!,currency)
            }else ""
        }
    }
}
