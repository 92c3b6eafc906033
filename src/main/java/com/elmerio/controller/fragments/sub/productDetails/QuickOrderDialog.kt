/*
 * Shows a quick-order sheet for one product, filled from the optional quick-checkout settings it
 * is given, and sends the order when the user confirms. onViewCreated styles the header, body,
 * fields and button, and sets the title, subtitle, button text and email hint from
 * quickCheckout.data. ConfirmClickListener keeps a reference to the dialog and reads its fields at
 * click time. It checks the terms box first and the entered values second. Only when both pass
 * does it build a ProductsRequests request, whose result goes to a QuickOrderObserver bound to the
 * view lifecycle.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import g.injection.ToastStyle.ToastType
import app.productdetails.callbacks.QuickOrderObserver
import app.repo.ProductsRequests
import app.util.GradientDrawableFactory
import app.util.getCornerRadii
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.setAutomateTypeface
import g.injection.ToastStyle.showCustomToast
import com.elmerio.model.AppSetting
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import kotlinx.android.synthetic.main.dialog_quick_order.*

class QuickOrderDialog(val productId: Long, val quickCheckout: AppSetting.QuickCheckout?) : DialogFragment() {

    // Used only when the system recreates the sheet, which then closes: what it was given is gone.
    constructor() : this(0L, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismissAllowingStateLoss is used because this runs while state is being restored, when a
        // plain dismiss could be refused.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is first made to fill the screen. onViewCreated then sets its height to
        // WRAP_CONTENT, so the final sheet is full width but only as tall as its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return inflater.inflate(R.layout.dialog_quick_order, container, false)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //Terms and Cond for CheckBox
        cb_terms_and_condition.apply {
            // Gives the checkbox a single-entry tint list that uses the app's automated color for
            // the enabled state.
            supportButtonTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(
                    getAutomateColor()
                )
            )
            setAutomateTypeface()
        }
        // Every theme variant currently uses the same styling
        quickCheckout?.data?.customize?.color?.ordinal
        title_container.apply {
            val drawable = GradientDrawableFactory.createGradient(
                solidColor = compatColor(R.color.lighter_border2)
            )
            // Only the first two of the four radii are 8dp and the rest stay square, so the header
            // is rounded on one side only.
            drawable.setCornerRadii(
                getCornerRadii(
                    this.getSizeInDPAsFloat(8f),
                    this.getSizeInDPAsFloat(8f),
                    0f,
                    0f
                )
            )
            background = drawable
        }
        main_view.apply {
            background =
                GradientDrawableFactory.createGradient(
                    corner = this.getSizeInDPAsFloat(8f),
                    solidColor = compatColor(R.color.white)
                )
        }
        btn_submit.apply {
            background =
                GradientDrawableFactory.createGradient(
                    corner = this.getSizeInDPAsFloat(8f),
                    solidColor = getButtonBackgroundColor()
                )
            // Stays null, leaving the button without text, when quickCheckout or its data is
            // absent.
            text = quickCheckout?.data?.buttonPlaceholder
            setOnClickListener(ConfirmClickListener(this,this@QuickOrderDialog))

        }
        tv_username.apply {
            background = GradientDrawableFactory.createGradient(
                this.getSizeInDP(1f), compatColor(R.color.lighter_border),
                this.getSizeInDPAsFloat(8f), compatColor(R.color.lighter_border)
            )
        }
        et_email.apply {
            background = GradientDrawableFactory.createGradient(
                this.getSizeInDP(1f), compatColor(R.color.lighter_border),
                this.getSizeInDPAsFloat(8f), compatColor(R.color.lighter_border)
            )
            // The placeholder gets an empty filler when emailRequired is exactly 1L, and the
            // "optional" text otherwise. For example, emailRequired 0 or null gives the optional
            // hint.
            etInput.hint = context.getString(R.string.email_placeholder,
                if (quickCheckout?.data?.emailRequired == 1L) "" else context.getString(R.string.optional)
            )
        }
        auth_mobile_input.apply {
            background = GradientDrawableFactory.createGradient(
                this.getSizeInDP(1f), compatColor(R.color.lighter_border),
                this.getSizeInDPAsFloat(8f),
                compatColor(R.color.lighter_border)
            )
        }
        tv_sub_title.apply {
            setTextColor(ContextCompat.getColor(view.context,R.color.black ))
            text = quickCheckout?.data?.subTitle
        }
        tv_title.apply {
            setTextColor(ContextCompat.getColor(view.context, R.color.black))
            text = quickCheckout?.data?.title
        }
    }

    // Reads the dialog's views directly, so it must only fire while the dialog's view exists.
    class ConfirmClickListener(private val button: ElmerioTextView, private val dialog: QuickOrderDialog) :
        View.OnClickListener {
        override fun onClick(view: View) {
            if (dialog.cb_terms_and_condition.isChecked) {
                // Email validity is enforced only when emailRequired is 1L. With emailRequired 0,
                // an empty email still passes, but the mobile must be valid and the name
                // non-empty.
                if ((dialog.et_email.validEmail || dialog.quickCheckout?.data?.emailRequired != 1L) && dialog.auth_mobile_input.validMobile && dialog.tv_username.text.isNotEmpty()) {


                    // Orders just this one product. The mobile is sent as country key followed by
                    // number, and the country ISO is sent separately. Observing with
                    // viewLifecycleOwner ends delivery when the view is destroyed.
                    ProductsRequests().build(
                        16,
                        products = arrayListOf(dialog.productId),
                        name = dialog.tv_username.text.toString(),
                        email = dialog.et_email.etInput.text.toString(),
                        countryCode = dialog.auth_mobile_input.countryIso,
                        mobile = dialog.auth_mobile_input.countryKey + dialog.auth_mobile_input.mobileNo,
                    ).observe(dialog.viewLifecycleOwner,QuickOrderObserver(dialog))
                }else{
                    // Shown when the terms box is checked but any field fails validation.
                    button.context?.also { showCustomToast(
                        it,dialog.getString(R.string.wrong_data_input),
                        ToastType.DANGER) }
                }
            }
            else{
                // Shown whenever the terms box is unchecked, before any field is validated.
                button.context?.also {
                    showCustomToast(it,dialog.getString(R.string.please_accept_terms_and_condition),
                        ToastType.DANGER)
                }
            }
        }



    }

    // Applies the NoMarginsDialog style to the dialog window.
    override fun getTheme(): Int {
        return R.style.NoMarginsDialog
    }
}
