/*
 * Builds and shows a short toast from a custom layout, with the icon and background color picked
 * by toast type.
 */
package g.injection

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.util.compatColor
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R

object ToastStyle {

    enum class ToastType {
        SUCCESS,
        DANGER,
        INFO
    }

    fun showCustomToast(context: Context, message: String, type: ToastType) {
        val layout = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null)
        // SUCCESS and INFO share the check icon and differ only in background color. DANGER uses
        // the cancel icon.
        val (icon, color) = when (type) {
            ToastType.SUCCESS -> R.drawable.ic_check to R.color.toast_success_color
            ToastType.DANGER -> R.drawable.ic_cancel to R.color.toast_error_color
            ToastType.INFO -> R.drawable.ic_check to R.color.yellow_for_stars
        }

        layout.findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(icon)
        layout.setBackgroundColor(context.compatColor(color))
        // The message text also gets its typeface from setAutomateTypeface, called with its
        // default arguments.
        layout.findViewById<TextView>(R.id.tv_message)!!.apply {
            text = message
            setAutomateTypefaceWithDefaults()
        }

        Toast(context).apply {
            view = layout
            // The toast sits at the top and stretches across the screen width, with a vertical
            // offset of -10 pixels.
            setGravity(android.view.Gravity.FILL_HORIZONTAL or android.view.Gravity.TOP, 0, -10)
            duration = Toast.LENGTH_SHORT
        }.show()
    }
}
