/*
 * One app-wide SimpleDateFormat in the US locale, exposed to Java as a static field.
 */
package app.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatHolder {

    companion object {
        @SuppressLint("SimpleDateFormat")
        @JvmField
        val dateFormat = SimpleDateFormat("", Locale.US)
    }
}
