/*
 * Applies a currency choice by removing the cached home page response, storing the new code and
 * restarting from the splash screen. A null currency, a null code or a fragment with no context
 * does nothing.
 */
package app.settings.callbacks

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.prefs.CurrencyStore
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.controller.fragments.main.settings.SettingsFragment
import com.elmerio.model.Currency

internal class CurrencySelectHandler(
    private val fragment: SettingsFragment
) : (Currency?) -> Unit {
    override fun invoke(currency: Currency?) {
        if (currency != null) {
            val code = currency.code
            if (code != null) {
                // Clear the cached home page response
                val context = fragment.context
                if (context != null) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the removal is visible before the restart.
                    prefs.edit().remove("home_page_api").apply()

                    // Save the selected currency
                    CurrencyStore().saveCurrency(context, code)

                    // Restart from the splash screen
                    val intent = Intent(context, SplashActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }
}
