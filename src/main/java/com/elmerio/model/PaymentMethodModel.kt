/*
 * Holds a payment method's name and active flag, plus an image that defaults to empty.
 */
package com.elmerio.model

data class PaymentMethodModel(
    val name: String,
    val isActive:Boolean,
    val image: String = ""
)
