package com.elmerio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.elmerio.appTool.FragmentCallback
import app.util.dispatchFragmentFunction
import app.util.showCustomToast
import g.injection.ToastStyle
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.utils.BaseViewModel

/**
 * Base fragment class that provides common functionality for all fragments in the app.
 * Handles binding initialization, view model setup, and lifecycle management.
 *
 * @param VBinding Type parameter for the view binding
 * @param ViewModel Type parameter for the view model
 */
abstract class NewBaseFragment<VBinding : ViewBinding, ViewModel : BaseViewModel> : Fragment() {

    /** ViewBinding instance for this fragment's layout */
    protected lateinit var binding: VBinding

    /** ViewModel instance for this fragment */
    protected lateinit var viewModel: ViewModel

    /** Callback for communicating with parent activity */
    private var callback: FragmentCallback? = null

    // Lazily evaluated title retrieval from arguments
    private val title: String? by lazy {
        arguments?.getString("the_title", null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activities that do not implement FragmentCallback leave callback null, so every callback
        // call below becomes a no-op.
        try {
            callback = activity as FragmentCallback
        } catch (e: ClassCastException) {
            // Callback not implemented by the activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is created here, before onCreateView, so createBinding must not depend on
        // the view hierarchy or the container.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        binding = createBinding()

        // Errors are observed with the fragment as owner rather than the view lifecycle, so the
        // observer lives until the fragment is destroyed.
        viewModel.errorMessage.observe(this, Observer { message ->
            activity?.let { it.showCustomToast(message, ToastStyle.ToastType.DANGER) }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The same binding root is returned on every view recreation, because binding is only
        // built in onCreate.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    override fun onStart() {
        // The title comes from the "the_title" argument and is sent only when it is non-empty, on
        // every start, so it is restored after returning from another screen.
        if (!title.isNullOrEmpty()) {
            callback?.onFunctionCall(FragmentFunctionType.SetTitle, title)
        }
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Hides any loader the activity may still show when the fragment stops.
        callback?.let { dispatchFragmentFunction(it, FragmentFunctionType.HideLoader) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    /** Called when the view is fully initialized */
    protected open fun onViewReady() {}

    /** Called when the view is being destroyed */
    protected open fun onViewDestroyed() {}

    /** Abstract method to get the ViewModel class type */
    abstract fun getViewModelClass(): Class<ViewModel>

    /** Abstract method to initialize the ViewBinding */
    abstract fun createBinding(): VBinding
}
