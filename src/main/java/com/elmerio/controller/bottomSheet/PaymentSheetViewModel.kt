/*
 * Holds the payment URL that the fragment sets before loading it.
 */
package com.elmerio.controller.bottomSheet

import com.elmerio.utils.BaseViewModel

class PaymentSheetViewModel : BaseViewModel() {

    lateinit var paymentUrl: String



}
