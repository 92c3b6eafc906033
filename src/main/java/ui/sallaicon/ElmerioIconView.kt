/*
 * Shows a single glyph from a bundled asset font as 14 sp light-gray text.
 */
package ui.sallaicon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import app.util.codePointToString
import java.util.Locale

@SuppressLint("ViewConstructor")
class ElmerioIconView (context: Context) : TextView(context) {
    init {
        // The font is loaded from assets again for each view constructed.
        val font = Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf")
        typeface = Typeface.create(font, Typeface.NORMAL)
        // The default locale picks the code point: one for Arabic, another for every other
        // language.
        text = if (Locale.getDefault().language == "ar") 0xea65.codePointToString() else 0xea68.codePointToString()
        textSize = 14f
        setTextColor(0xffdddddd.toInt())
    }
}
