/*
 * Passes every value a LiveData emits on to the owning VerificationViewModel's onResultListener.
 */
package app.auth.verificationcode

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.auth.verificationCode.VerificationViewModel

class VerificationModelObserver<T>(private val parent: VerificationViewModel) : Observer<T> {

    /**
     * Each value is cast to Resource<*>; a value of another type throws. If no listener is set,
     * the value is dropped.
     */
    override fun onChanged(t: T) {

        (t as Resource<*>).apply {

            parent.onResultListener?.also {
                it(this)
            }
        }
    }
}
