/*
 * Row view for one SettingAbout: it inflates cell_contact into itself, takes the full parent width
 * with wrapped height, and setData copies the entry's icon and name into tv_contact.
 */
package app.contactsheet

import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.model.SettingAbout
import com.elmerio.mokabalalwancom.R
import app.util.LayoutSize
import app.util.codePointToString
import kotlinx.android.synthetic.main.cell_contact.view.*

internal class ContactCell(context: Context) : FrameLayout(context){

    internal var argOnClickPages : ((contarct: SettingAbout) -> Unit)? = null

    init {
        inflate(context, R.layout.cell_contact ,this)
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
    }

    internal fun setData(settingAbout: SettingAbout){
        // The icon value is turned into text with codePointToString; a null icon passes null to
        // setIcon.
        tv_contact.setIcon(settingAbout.icon?.codePointToString())
        tv_contact.setTitle(settingAbout.name)
    }

}
