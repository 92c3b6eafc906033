/*
 * Consumes Enter key presses and hides the keyboard.
 */
package app.brands.ui

import android.view.KeyEvent
import android.view.View
import app.util.forceHideKeyboard
import com.elmerio.controller.fragments.sub.brands.BrandsFragment

internal class EnterKeyListener(private val fragment: BrandsFragment) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so only the Enter press is
            // handled, while key-up events and other keys pass on.
            if (event.action != 0 || keyCode != 66) {
                return false
            }
            fragment.activity?.let { activity ->
                activity.forceHideKeyboard()
            }
            return true
        }
        return false
    }
}
