/*
 * Action that asks the page info fragment's listener to open the auth activity. When the listener
 * is null, nothing happens.
 */
package app.pageinfo.callbacks

import app.util.dispatchFragmentFunction
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.model.enums.FragmentFunctionType

class OpenAuthAction(
    private val fragment: PageInfoFragment
) : () -> Unit {

    override fun invoke() {
        fragment.run {
            listener?.dispatchFragmentFunction(FragmentFunctionType.OpenAuthActivity)
        }
    }
}
