/*
 * Forwards the page title, null included, to the fragment's listener as a SetTitle call; with no
 * listener the title is dropped.
 */
package app.payment.webview.callbacks

import com.elmerio.controller.fragments.sub.payment.PaymentFragment
import com.elmerio.model.enums.FragmentFunctionType

class TitleSetter(
    private val fragment: PaymentFragment
) : (String?) -> Unit {
    override fun invoke(title: String?) {
        fragment.listener?.onFunctionCall(FragmentFunctionType.SetTitle, title)
    }
}
