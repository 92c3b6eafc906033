/*
 * Shows each observed value as a danger toast in the bottom sheet fragment's context. Values are
 * cast to String, and nothing is shown while the fragment has no context.
 */
package app.common.sheet

import androidx.lifecycle.Observer
import g.injection.ToastStyle.ToastType
import app.util.showCustomToast
import com.elmerio.controller.fragments.NewBaseBottomSheetFragment

class ErrorBottomSheetObserver<T>(
    private val fragment: NewBaseBottomSheetFragment<*, *>
) : Observer<T> {
    override fun onChanged(t: T) {
        val message = t as String
        fragment.context?.let { ctx ->
            ctx.showCustomToast(
                message,
                ToastType.DANGER
            )
        }
    }
}
