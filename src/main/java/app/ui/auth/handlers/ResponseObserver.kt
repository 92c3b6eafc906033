/*
 * Passes each observed value, cast to Resource, to the view model's resultCallback; when no
 * callback is set, the value is dropped.
 */
package app.ui.auth.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.auth.signIn.SignInViewModel

class ResponseObserver<T>(private val viewModel: SignInViewModel) : Observer<T> {

  @Suppress("UNCHECKED_CAST")
  override fun onChanged(value: T) {
    viewModel.resultCallback?.invoke(value as Resource<*>)
  }
}
