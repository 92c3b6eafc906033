/*
 * Runs once a token refresh after registration has succeeded. It hides the fragment's loading
 * overlay and asks the fragment's listener to finish. requireView throws if the fragment no longer
 * has a view.
 */
package app.ui.register

import app.network.Resource
import app.util.dispatchFragmentFunction
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

internal class RegisterFinishAction(
    private val owner: RegisterResponseHandler,
    resource: Resource<*>
) : () -> Unit {
    override fun invoke() {
        val view = owner.fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
        view.hideProgress()
        owner.fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.Finish)
    }
}
