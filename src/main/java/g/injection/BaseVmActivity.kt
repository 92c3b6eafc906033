/*
 * Serves as a base activity that creates its view model and view binding in onCreate, then calls
 * onViewReady and starts showing the view model's error messages as toasts.
 */
package g.injection

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.elmerio.utils.BaseViewModel
import androidx.appcompat.app.AppCompatActivity

abstract class BaseVmActivity<VBinding : ViewBinding, ViewModel : BaseViewModel> : AppCompatActivity() {

    lateinit var binding: VBinding
    lateinit var viewModel: ViewModel

    abstract fun createBinding(): VBinding
    abstract fun getVModel(): Class<ViewModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model exists before the binding is created, so createBinding and onViewReady
        // can use both fields. Neither field may be read before onCreate.
        viewModel = ViewModelProvider(this)[getVModel()]

        binding = createBinding()
        setContentView(binding.root)

        onViewReady()

        // The observer is tied to this activity's lifecycle and is registered after onViewReady.
        viewModel.errorMessage.observe(this, ErrorToastObserver(this))
    }

    open fun onViewReady() {
    }
}
