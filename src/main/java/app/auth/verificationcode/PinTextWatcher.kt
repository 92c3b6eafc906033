/*
 * Hands the field's text to the fragment's onCodeEntered whenever an edit leaves exactly four
 * characters.
 */
package app.auth.verificationcode

import android.text.Editable
import android.text.TextWatcher
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment

/**
 * Sends the code as soon as the pin holds four characters.
 */
class PinTextWatcher(
    private val fragment: VerificationCodeFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only a length of exactly four fires, so three or five characters do nothing, and
        // deleting a character and retyping it sends the code again.
        s?.takeIf { it.length == 4 }?.let {
            VerificationCodeFragment.onCodeEntered(fragment, it.toString())
        }
    }
}
