package app.core

import androidx.viewbinding.ViewBinding
import com.elmerio.utils.BaseViewModel
import g.injection.BaseVmActivity

/**
 * Binding + ViewModel base of the splash and intro screens: the view-model-first form of
 * BaseVmActivity, with getViewModelClass and setupViews.
 */
abstract class BaseBindingActivity<ViewModel : BaseViewModel, VBinding : ViewBinding> :
    BaseVmActivity<VBinding, ViewModel>() {

    abstract fun getViewModelClass(): Class<ViewModel>

    override fun getVModel(): Class<ViewModel> = getViewModelClass()

    override fun onViewReady() {
        setupViews()
    }

    open fun setupViews() {
    }
}
