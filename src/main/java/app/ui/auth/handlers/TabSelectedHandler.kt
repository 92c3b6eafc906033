/*
 * Shows the SignInFragment tab that matches the auth type chosen in the tab container, mobile or
 * email.
 */
package app.ui.auth.handlers

import com.elmerio.controller.fragments.auth.signIn.SignInFragment
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer

class TabSelectedHandler(private val fragment: SignInFragment) : (TabContainer.AuthType) -> Unit {

  override fun invoke(authType: TabContainer.AuthType) {
    when (authType) {
      TabContainer.AuthType.Mobile -> fragment.showMobileTab()
      TabContainer.AuthType.Email -> fragment.showEmailTab()
    }
  }
}
