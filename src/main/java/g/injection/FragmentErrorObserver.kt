/*
 * Shows each observed value as a danger toast in the fragment's context. Values must be Strings,
 * and nothing is shown while the fragment is detached.
 */
package g.injection

import androidx.lifecycle.Observer
import app.util.showCustomToast
import com.elmerio.NewBaseFragment

class FragmentErrorObserver<T>(
    private val fragment: NewBaseFragment<*, *>
) : Observer<T> {

    override fun onChanged(t: T) {
        val message = t as String
        fragment.context?.let { ctx ->
            ctx.showCustomToast(
                message,
                ToastStyle.ToastType.DANGER
            )
        }
    }
}
