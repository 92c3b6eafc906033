/*
 * Keeps the payment URL and inflated root view across view recreation.
 */
package com.elmerio.controller.fragments.sub.payment

import android.view.View

class PaymentViewModel : androidx.lifecycle.ViewModel() {
    lateinit var paymentUrl: String
    var rootView: View? = null
}
