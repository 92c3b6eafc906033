package com.elmerio.controller.fragments.sub.brands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.showCustomToast
import com.elmerio.utils.BaseViewModel
import g.injection.ToastStyle

/**
 * Data-binding + ViewModel base fragment (view-model-first form of NewBaseFragment): the binding
 * and view model are made in onCreate, the binding root is the view, and onViewReady runs once the
 * view is created. Error messages of the view model show as DANGER toasts.
 */
abstract class BaseBindingFragment<ViewModel : BaseViewModel, VBinding : ViewDataBinding> : Fragment() {

    lateinit var binding: VBinding

    lateinit var viewModel: ViewModel

    abstract val viewModelClass: Class<ViewModel>

    abstract fun createBinding(): ViewDataBinding

    open fun onViewReady() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the view model and the binding exist before onCreateView, which relies on binding
        // being set.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        // The cast is not checked, so createBinding must return the VBinding type.
        binding = createBinding() as VBinding
        binding.lifecycleOwner = this
        // The fragment is the owner here, so this observer is registered once per fragment and not
        // once per view.
        viewModel.errorMessage.observe(this, Observer { message ->
            activity?.showCustomToast(message, ToastStyle.ToastType.DANGER)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewReady runs after the binding root has become the view.
        onViewReady()
    }
}
