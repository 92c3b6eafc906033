package app.locale.helper

import android.content.Context
import java.util.Locale

/**
 * Applies the app language (Arabic) to the process and to the context's resources.
 */
object LocaleHelper {

    val locale: Locale = Locale("ar")

    @Suppress("DEPRECATION")
    fun setLocale(context: Context, newLocale: Locale) {
        Locale.setDefault(newLocale)
        // Both resources are updated so text and layout direction follow the locale whether read
        // through this context or the application.
        listOf(context.resources, context.applicationContext.resources).forEach { res ->
            val config = res.configuration
            config.setLocale(newLocale)
            config.setLayoutDirection(newLocale)
            res.updateConfiguration(config, res.displayMetrics)
        }
    }
}
