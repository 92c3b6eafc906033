/*
 * A phone-number entry row that pairs an edit text with a CountryCodePicker created in code, whose
 * country dialog opens when the code label or arrow icon is tapped. The picker starts on Saudi
 * Arabia, and each country chosen in the dialog rewrites countryIso, countryKey and the visible
 * code label. Because the edit text is registered with the picker, every edit is checked with
 * isValidFullNumber, which sets validMobile and colours the check icon. Callers set
 * argOnClickSubmit and then call getData, which passes on the ISO code, the plus-prefixed dial
 * code and the number without its dial code.
 */
package com.elmerio.view.commonViews

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.compatColor as getViewCompatColor
import com.hbb20.CountryCodePicker
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioEditText
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView

class MobileInputView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet), View.OnClickListener {

    internal var countryCodeView: ElmerioTextView? = null
    internal var mobileInput: ElmerioEditText? = null
    private var arrowIcon: ElmerioIcons? = null
    private var checkIcon: ElmerioIcons? = null

    /**
     * Recomputed after every text change by the watcher below, and false until the field first
     * holds a number the picker accepts.
     */
    internal var validMobile = false

    internal var countryIso = "SA" //Saudi Arabia
    /**
     * Kept in step with countryIso by the country change listener, and it always carries a leading
     * plus.
     */
    internal var countryKey = "+966"
    /**
     * Receives the ISO code, the plus-prefixed dial code and the local number, in that order, when
     * getData runs. While it is null, getData does nothing.
     */
    internal var argOnClickSubmit: ((String, String, String) -> Unit)? = null
    internal val countryCodePicker: CountryCodePicker = CountryCodePicker(context).apply {
        // set Dialog Background Color to White
        setDialogBackgroundColor(Color.WHITE)
        //set dialog text font from the app settings font
        val fontName = AppSettingsHolder.instance.appFont
        // Builds the path from the font name in the app settings under the assets fonts folder.
        // createFromAsset throws if no such asset exists.
        val appFont: Typeface = Typeface.createFromAsset(context.assets, "fonts/" + fontName)
        // The style applied is NORMAL, so the dialog uses the regular weight of the app font
        // whatever the variable name says.
        val appFontBold: Typeface = Typeface.create(appFont, Typeface.NORMAL)
        setDialogTypeFace(appFontBold)
    }

    init {
        View.inflate(context, R.layout.view_mobile_input, this)
        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

        countryCodeView = findViewById<ElmerioTextView>(R.id.country_code)
        mobileInput = findViewById<ElmerioEditText>(R.id.et_mobile)
        arrowIcon = findViewById<ElmerioIcons>(R.id.icon_arrow_down)
        checkIcon = findViewById<ElmerioIcons>(R.id.check_icon)

        // Removes the edit text's own background so that only the row's layout background shows.
        mobileInput?.setBackground(null)

        countryCodeView?.setOnClickListener(this)
        arrowIcon?.setOnClickListener(this)
        // Sets the phone code, the default country and the preference list that lists SA and US
        // first in the dialog, all before the change listener is attached.
        countryCodePicker.setCountryForPhoneCode(966)
        countryCodePicker.setDefaultCountryUsingNameCode("SA")
        countryCodePicker.setCountryPreference("SA,US")
        // Runs when a country is picked. For example, United States gives countryIso "US",
        // countryKey "+1" and the label "1" without a plus.
        countryCodePicker.setOnCountryChangeListener {
            countryIso = countryCodePicker.selectedCountryNameCode
            countryKey = "+${countryCodePicker.selectedCountryCode}"
            countryCodeView?.text = String.format("%s", countryCodePicker.selectedCountryCode)
        }
        // Lets the picker read the typed digits, so that fullNumber and isValidFullNumber reflect
        // both the field and the selected country.
        countryCodePicker.registerCarrierNumberEditText(mobileInput)
        mobileInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (countryCodePicker.isValidFullNumber()) {
                    validMobile = true
                    checkIcon?.setTextColor(getViewCompatColor(R.color.green))
                } else {
                    validMobile = false
                    checkIcon?.setTextColor(Color.GRAY)
                }
            }

        })

    }

    /**
     * fullNumber is the dial code followed by the typed digits without a plus, so dropping as many
     * characters as the dial code has leaves the local part. For example, "966501234567" with code
     * "966" gives "501234567".
     */
    val mobileNo: String
        get() = countryCodePicker.fullNumber.orEmpty()
            .substring(countryCodePicker.selectedCountryCode.orEmpty().length)

    internal fun getData() {
        argOnClickSubmit?.invoke(countryIso, countryKey, mobileNo)
    }

    override fun onClick(v: View?) {
        // The code label and the arrow both use this one handler, so a tap on either opens the
        // picker's country dialog.
        countryCodePicker.launchCountrySelectionDialog(null)
    }
}
