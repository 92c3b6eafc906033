/*
 * Toggles the main search button. Each click switches the assistant bar's mode and flips the
 * shared flag. The button is labelled with the app bar's left icon when the flag was set and with
 * a fixed glyph otherwise.
 */
package app.main.handlers

import android.view.View
import app.util.codePointToString
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.appArchitecture.AppData
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_main.*

class SearchToggleListener(
    private val activity: MainActivity,
    private val appData: AppData,
    private val searchToggled: Ref.BooleanRef
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.ass_bar.switchBarMode(appData.assistantBar?.type, true)
        // The label is chosen from the flag before it flips. leftIconCode is parsed as a code
        // point, and the !! throws if the app bar or the icon code is missing.
        activity.btn_search.text = if (searchToggled.element) appData.appBar!!.leftIconCode!!.toInt().codePointToString() else "\uea47"
        searchToggled.element = !searchToggled.element
    }
}
