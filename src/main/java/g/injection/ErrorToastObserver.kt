/*
 * Shows each observed value, cast to String, as a danger toast on the activity.
 */
package g.injection

import androidx.lifecycle.Observer
import app.util.showCustomToast

class ErrorToastObserver<T>(private val activity: BaseVmActivity<*, *>) : Observer<T> {
    override fun onChanged(t: T) {
        activity.showCustomToast(t as String, ToastStyle.ToastType.DANGER)
    }
}
