/*
 * Shows a two-option gender picker as a dialog with a rounded white background, preselects the
 * value passed in, and reports a new pick through the callback before closing itself. The starting
 * value and callback live only in constructor fields, so a dialog restored by the system has
 * neither and closes itself in onCreate.
 */
package com.elmerio.controller.fragments.sub.profile

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.DialogFragment
import app.util.GradientDrawableFactory
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.compatColor
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.User
import com.elmerio.mokabalalwancom.R

/**
 * genderType only decides which radio button starts checked; onGenderTypeSelected receives the
 * value of a button the user turns on.
 */
class SelectGenderDialog(private val genderType: User.GenderType, val onGenderTypeSelected: ((User.GenderType) -> Unit))  : DialogFragment() {

    // Used only when the system recreates the sheet, which then closes: what it was given is gone.
    constructor() : this(User.GenderType.male, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the no-argument constructor built this instance, with a default
        // value and an empty callback, so it is closed instead of shown; the state-loss variant
        // does not throw if state was already saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        return  inflater.inflate(R.layout.dialog_select_gender, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so it replaces the full-screen size set there: the window
        // ends up full width, with its height fitting the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        val mainView = view.findViewById<LinearLayout>(R.id.main_view)
        mainView.background = GradientDrawableFactory.createGradient(
            corner = mainView.getSizeInDPAsFloat(8f),
            solidColor = mainView.compatColor(R.color.white)
        )
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(getAutomateColor())
        )
        val maleBtn = view.findViewById<AppCompatRadioButton>(R.id.rb_male)
        maleBtn.supportButtonTintList = colorStateList
        maleBtn.setAutomateTypefaceWithDefaults()
        // The checked state is set before the listener is attached, so preselecting does not fire
        // the callback or close the dialog.
        maleBtn.isChecked = genderType == User.GenderType.male
        // Only a change to checked acts; tapping the button that is already checked changes
        // nothing, so the dialog stays open.
        maleBtn.setOnCheckedChangeListener { _, b ->
            if (b) {
                onGenderTypeSelected.invoke(User.GenderType.male)
                dismiss()
            }
        }
        val femaleBtn = view.findViewById<AppCompatRadioButton>(R.id.rb_female)
        femaleBtn.supportButtonTintList = colorStateList
        femaleBtn.setAutomateTypefaceWithDefaults()
        femaleBtn.isChecked = genderType == User.GenderType.female
        femaleBtn.setOnCheckedChangeListener { _, b ->
            if (b) {
                onGenderTypeSelected.invoke(User.GenderType.female)
                dismiss()
            }
        }
    }
}
