/*
 * Builds the comment-entry row on a product's details screen. The constructor inflates the layout,
 * styles the bordered container, the send icon and the login link, and hands taps to listener
 * objects that receive this cell. updateCommentVisibility can be called later: it re-reads the
 * stored app settings and user, then hides or shows the whole cell and refreshes the avatar.
 */
package com.elmerio.controller.fragments.sub.productDetails.views.commentsComponents

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.prefs.AppSettingStore
import app.prefs.UserStore
import app.specialoffer.ui.comment.SendClickListener
import app.specialoffer.ui.comment.SignClickListener
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDPAsFloat
import app.util.isGuestMode
import app.util.loadImageByGlide
import app.util.setAutomateTypefaceForEditText
import app.util.isHidden
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import de.hdodenhof.circleimageview.CircleImageView

class SendCommentCell : ConstraintLayout {

    /**
     * Hooks the host can assign for sign-in and send; both stay null until set from outside.
     */
    internal var argOnSignClick: (()-> Unit)? = null
    internal var argOnClickSend: ((text: String)-> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.cell_send_comment, this)
        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)


        // The rounded 8dp background uses the lighter_border color as its stroke and goes on the
        // inner main_view, not on this layout.
        ContextCompat.getColor(context, R.color.lighter_border).let {
            GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(8f),
                strokeColor = it,
            )
        }.let { roundedCorner ->
            findViewById<ConstraintLayout>(R.id.main_view)
                .apply { background = roundedCorner }
        }

        // The login link is only for guests. Its underline is set whether or not it is hidden, and
        // this assignment replaces any other paint flags.
        if (!context.isGuestMode())
            findViewById<ElmerioTextView>(R.id.btn_login).isHidden(true)
        findViewById<ElmerioTextView>(R.id.btn_login).paintFlags = Paint.UNDERLINE_TEXT_FLAG


        findViewById<TextView>(R.id.btn_send)
             .apply {
                 // The send button's text is a glyph from the bundled icon font, so it only shows
                 // the intended icon with this typeface.
                 typeface = Typeface.create(Typeface.createFromAsset(context.assets,"fonts/sallaicons.ttf"), Typeface.NORMAL)
                 text = 0xE901.codePointToString()
             }

        findViewById<EditText>(R.id.comment_edit).setAutomateTypefaceForEditText()

        findViewById<ElmerioTextView>(R.id.btn_login).setOnClickListener(SignClickListener(this))
        findViewById<TextView>(R.id.btn_send).setOnClickListener(SendClickListener(this))
        // The avatar loads only when a user is stored and its avatar string is neither null nor
        // empty; otherwise the layout's default image stays.
        UserStore().getUser(context)?.let {
            it.avatar
                .takeIf { !it.isNullOrEmpty() }
                ?.let {
                    findViewById<CircleImageView>(R.id.avatar_img).loadImageByGlide(it)
                }
        }
    }

     fun updateCommentVisibility() {
        val anotherAppSetting = AppSettingStore.getInstance().loadAppSetting(context)

        // Comparing with false makes a null setting count as enabled. Example: feedback on,
        // guest.canAddFeedback false and guest mode on gives hidden. The same settings with a
        // logged-in user give shown, and a null guest section gives shown.
        if (anotherAppSetting.isFeedbackEnabled == false) {
            isHidden(true)
        }else if (anotherAppSetting.guest?.canAddFeedback == false) {
             if (context.isGuestMode()){
                 isHidden(true)
             }else{
                 isHidden(false)
             }
        }
        else {
            isHidden(false)
        }


         // This repeats the constructor's guest and avatar handling so that a login since
         // construction shows up. The login link is hidden here but never shown again.
         if (!context.isGuestMode())
             findViewById<ElmerioTextView>(R.id.btn_login).isHidden(true)


         UserStore().getUser(context)?.let {
             it.avatar
                 .takeIf { !it.isNullOrEmpty() }
                 ?.let {
                     findViewById<CircleImageView>(R.id.avatar_img).loadImageByGlide(it)
                 }
         }
    }
}
