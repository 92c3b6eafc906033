/*
 * An empty-state panel with an icon, a title and a message whose text, colour, size and visibility
 * come from XML attributes, read by index from the ResourceIds.toolbarAttrs array. Attributes are
 * read only when an AttributeSet is supplied. Child views are looked up once and then kept in
 * viewCache by getViewById. The main view takes clicks itself, so taps on the panel are not passed
 * to the parent.
 */
package com.elmerio.view.emptyStateView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import g.injection.ResourceIds
import app.util.codePointToString
import app.util.isHidden
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView
import java.util.HashMap

class EmptyStateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    private val viewCache: HashMap<Int, View?> = HashMap()

    init {
        inflate(context, R.layout.view_empty_state, this)
        attrs?.let {
            // Each numeric index below is a position in ResourceIds.toolbarAttrs, so reordering
            // that array changes which attribute each call reads.
            val a = context.theme.obtainStyledAttributes(it, ResourceIds.toolbarAttrs, 0, 0)
            getViewById<ElmerioTextView>(R.id.tv_empty_state_title).setAutomateTypefaceWithDefaults()
            getViewById<ElmerioTextView>(R.id.tv_empty_state_message).setAutomateTypefaceWithDefaults()
            getViewById<ElmerioIcons>(R.id.tv_empty_state_icon).apply {
                // getDimension returns pixels, hence COMPLEX_UNIT_PX. Without the attribute, the
                // icon keeps the size set in the layout.
                if (a.hasValue(2)) setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(2, 0f));
            }
            getViewById<ElmerioTextView>(R.id.tv_empty_state_title).apply {
                // Falls back to black when index 6 is not set.
                setTextColor(a.getColor(6, Color.BLACK));
            }
            getViewById<ElmerioTextView>(R.id.tv_empty_state_title).apply {
                setText(a.getString(5));
            }
            getViewById<ElmerioTextView>(R.id.tv_empty_state_message).apply {
                setText(a.getString(4));
            }
            getViewById<ElmerioTextView>(R.id.tv_empty_state_message).apply {
                // Passes the boolean at index 0 straight to isHidden, and the default false keeps
                // the message shown.
                isHidden(a.getBoolean(0, false))
            }
            // A nonzero code point at index 1 takes priority over the string at index 3 and
            // becomes a one-character icon text. When it is 0, the string is used, or empty text
            // if that string is also absent.
            if (a.getInt(1, 0) != 0)
                getViewById<ElmerioIcons>(R.id.tv_empty_state_icon).apply {
                    setText(a.getInt(1, 0).codePointToString())
                }
            else
                getViewById<ElmerioIcons>(R.id.tv_empty_state_icon).apply {
                    setText(a.getString(3) ?: "")
                }

        }
        getViewById<LinearLayout>(R.id.main_view).apply {
            setOnClickListener {
                //to prevent clicks from parent
            }
        }
    }

    /**
     * Caches each id's view on first lookup, and a null result is looked up again on the next call
     * because of the elvis. The cast is unchecked, so a wrong T fails only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.getViewById(id: Int): T = (viewCache[id] ?: findViewById<View>(id).also {
        viewCache[id] = it
    }) as T
}
