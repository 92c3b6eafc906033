/*
 * Turns the payment-methods response, a map from method key to an allowed flag, into
 * PaymentMethodModel entries and saves them under payment_methods. Only keys whose flag is true
 * are kept, and apple_pay is always dropped. A missing payload saves an empty list.
 */
package app.main.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.PaymentMethodsStore
import app.util.castOrNull
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.PaymentMethodModel
import com.elmerio.model.ResponseModel
import java.util.ArrayList
import java.util.HashMap

class PaymentMethodsObserver<T>(private val activity: MainActivity) : Observer<Resource<T>> {

    override fun onChanged(t: Resource<T>) {
        when (t.status) {
            ResourceStatus.SUCCESS -> {
                val data: HashMap<String, Boolean> = t.data?.castOrNull<ResponseModel<*>>()?.data as HashMap<String, Boolean>? ?: hashMapOf()
                val validMethods = ArrayList<PaymentMethodModel>()
                for (key in data.keys) {
                    val isAllowed = data[key]
                    // For example, a: true, b: false, apple_pay: true keeps only a.
                    if (isAllowed == true && key != "apple_pay") {
                        // The !! cannot fail here because the check above proved the value is
                        // true, so every saved model carries true.
                        val value = data[key]!!
                        validMethods.add(PaymentMethodModel(key, value))
                    }
                }
                PaymentMethodsStore.instance.saveList(activity, validMethods, "payment_methods")
            }
            else -> {
            }
        }
    }
}
