/*
 * A generic bottom sheet base that creates its view model and binding once in onCreate, returns
 * the binding root as its view, and then hands control to setupViews. Subclasses supply
 * createBinding and viewModelClass and put their view setup in setupViews. At that point
 * viewModel, binding and the error observer are already in place.
 */
package com.elmerio.controller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.utils.BaseViewModel

abstract class NewBaseBottomSheetFragment<VBinding : ViewBinding, ViewModel : BaseViewModel> :
    BaseBottomSheetFragment() {

    abstract fun createBinding(): VBinding
    abstract val viewModelClass: Class<ViewModel>

    lateinit var viewModel: ViewModel
    lateinit var binding: VBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes while
        // the fragment lives.
        viewModel = ViewModelProvider(this)[viewModelClass]
        binding = createBinding()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each error message is forwarded to the host as a failure toast, only while the view
        // lifecycle is active.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, it)
        }
        // This runs last, so subclasses can use viewModel and binding.
        setupViews()
    }

    open fun setupViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyed()
    }

    override fun onDestroyed() {

    }
}
