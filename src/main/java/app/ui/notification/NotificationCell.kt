/*
 * Shows one notification as a list row. The constructor inflates the cell layout and sets it to
 * span its parent's width and wrap its content height. setData then fills the views from a
 * Notification: it colors the icon background, sets the date, picks an icon font and glyph, and
 * writes the title and subtitle according to the notification type. setData assigns a view only
 * when the matching data is present, so any view it skips keeps whatever text or typeface it
 * already had.
 */
package app.ui.notification

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDPAsFloat
import app.util.isHidden
import com.elmerio.model.Notification
import com.elmerio.mokabalalwancom.R
import java.util.Locale
import kotlinx.android.synthetic.main.cell_notification.view.*

class NotificationCell(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context, R.layout.cell_notification, this)
        // Set after inflation, so the row fills the list width and takes the height of its
        // content.
        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
    }

    // Color.parseColor throws IllegalArgumentException when notification.color is not a color
    // string it accepts, so a bad color stops the whole binding at its first step.
    internal fun setData(notification: Notification) {
        // Set the icon gradient background from notification color
        val iconBg = Color.parseColor(notification.color)
        tv_icon.background = GradientDrawableFactory.createGradient(
            corner = getSizeInDPAsFloat(180f), solidColor = iconBg
        )

        // Date text
        notification.agoTime?.let {
            tv_date.text = it
        }

        // Icon
        val hexCode = notification.hexIcon?.toInt()
        // When hexIcon is null, the icon's font and text are left untouched.
        if (hexCode != null) {
            // A positive value is drawn as that code point in the icomoon font. Zero or a negative
            // value falls back to the fixed code point 0xEBC0 in the sallaicons font.
            if (hexCode > 0) {
                tv_icon.typeface = Typeface.create(
                    Typeface.createFromAsset(context.assets, "fonts/icomoon.ttf"),
                    Typeface.NORMAL
                )
                tv_icon.text = hexCode.codePointToString()
            } else {
                tv_icon.typeface = Typeface.create(
                    Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"),
                    Typeface.NORMAL
                )
                tv_icon.text = 0xEBC0.codePointToString()
            }
        }

        // Subtitle visibility
        tv_sub_title.isHidden(notification.type?.name == Notification.Type.Rating)

        // Title and subtitle based on type
        when (notification.type?.name) {
            // Rating hid the subtitle above, so its branch sets only the title. Types not matched
            // here leave both texts as they were.
            Notification.Type.Order -> {
                // Locale.ENGLISH fixes how the number is formatted, whatever the device locale.
                tv_title.text = String.format(Locale.ENGLISH, context.getString(R.string.order_txt), notification.type?.id)
                tv_sub_title.text = context.getString(R.string.order_stauts_msg, notification.status?.name)
                if (!notification.note.isNullOrEmpty()) {
                    // The note goes on its own line under the status message. For example, status
                    // "Shipped" with note "Gate 2" gives two lines.
                    tv_sub_title.text = "${tv_sub_title.text}\n${notification.note}"
                }
            }
            Notification.Type.Rating -> {
                // A missing id is formatted as 0.
                tv_title.text = String.format(Locale.ENGLISH, context.getString(R.string.order_rating), notification.type?.id ?: 0L)
            }
            Notification.Type.Comment -> {
                tv_title.text = context.getString(R.string.answered_question)
                tv_sub_title.text = context.getString(R.string.about, notification.type?.id.toString())
            }
            Notification.Type.Campaign -> {
                // Missing campaign fields clear the texts to empty rather than leaving old values.
                tv_title.text = notification.campaign?.title ?: ""
                tv_sub_title.text = notification.campaign?.content ?: ""
            }
            else -> {}
        }
    }
}
