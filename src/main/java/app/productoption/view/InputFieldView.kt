/*
 * Shows a product option as a titled text field and passes each edit, trimmed, to
 * argOnEditTextChange. The constructor flags fix the field's shape once. isNumeric limits input to
 * the number class, and isMultiline gives a box 90 to 180 dp tall that scrolls within its parent
 * through ScrollTouchListener; without it the field is a single line. setData then fills in the
 * title, the starting text and the hint, and attaches the text watcher.
 */
package app.productoption.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypefaceForEditText
import app.util.setAutomateTypeface
import app.util.GradientDrawableFactory
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class InputFieldView(
    context: Context,
    isMultiline: Boolean = false,
    isNumeric: Boolean = false
) : LinearLayout(context) {
    init {
        inflate(context, R.layout.view_item_input_field, this)

        layoutParams =
            LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
        findViewById<TextView>(R.id.tv_section_input_field)
            .setAutomateTypeface(typeface = 1)
        findViewById<EditText>(R.id.et_input_field).apply {
            val borderColor = ContextCompat.getColor(context, R.color.lighter_border)
            setAutomateTypefaceForEditText()
            background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(8f), solidColor = borderColor)
            if (isNumeric) {
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            // The touch listener stops parent containers from taking over drags while the field is
            // touched, so long text can scroll inside the field.
            if (isMultiline) {
                this.setOnTouchListener(ScrollTouchListener)
                minHeight = getSizeInDP(90f)
                maxHeight = getSizeInDP(180f)
            } else {
                maxLines = 1
                isSingleLine = true
            }
        }
    }

    /**
     * Receives the field text after every change, with leading and trailing whitespace removed;
     * while this is null, edits are not reported.
     */
    internal var argOnEditTextChange: ((String) -> Unit)? = null


    internal fun setData(item: ProductOption) {
        findViewById<TextView>(R.id.tv_section_input_field).apply {
            text = item.name
            if (item.required == true) {
                appendColoredText(
                    " *", Color.RED
                )
            }
        }

        // The starting text is set before the watcher is added, so filling in item.inputField is
        // not reported as an edit.
        findViewById<EditText>(R.id.et_input_field).setText(item.inputField)
        findViewById<EditText>(R.id.et_input_field).hint = item.description
        findViewById<EditText>(R.id.et_input_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // For example, typing "  red " reports "red".
                argOnEditTextChange?.invoke(editable?.trim().toString())
            }
        })
    }
}
