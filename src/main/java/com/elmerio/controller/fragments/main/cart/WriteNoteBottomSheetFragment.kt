/*
 * Shows a bottom sheet where the user edits the note on one cart item. The sheet receives
 * everything through its constructor: the item id, its index, the current note, its selected
 * options and the save callback. It fills the edit field with the note, draws rounded backgrounds
 * on the field and the button, and then focuses the field with the keyboard open. Pressing the
 * button hands the edited text, along with the other values unchanged, to onSave and closes the
 * sheet.
 */
package com.elmerio.controller.fragments.main.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util.*
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.model.SelectedOption
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.write_note_bottom_sheet_fragment.*

class WriteNoteBottomSheetFragment(
    val itemId: Long,
    val itemIndex: Int,
    val note: String,
    val selectedOptions: ArrayList<SelectedOption>,
    val onSave: ((Long, String, Int, ArrayList<SelectedOption>) -> Unit)?
) : BaseBottomSheetFragment() {

    // Used only when the system recreates the sheet, which then closes: what it was given is gone.
    constructor() : this(0L, 0, "", ArrayList(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the system rebuilt the sheet through the no-argument constructor, so
        // it would hold an empty note and no callback. dismissAllowingStateLoss closes it without
        // throwing even when the state has already been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.write_note_bottom_sheet_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_write_note.setAutomateTypeface()
        et_note.setAutomateTypefaceForEditText()
        btn_send_note.setAutomateTypeface()

        et_note.setText(note)
        btn_send_note.background = GradientDrawableFactory.createGradient(
            corner = btn_send_note.getSizeInDPAsFloat(8f),
            solidColor = getButtonBackgroundColor()
        )
        et_note.background = GradientDrawableFactory.createGradient(
            corner = et_note.getSizeInDPAsFloat(8f),
            solidColor = ContextCompat.getColor(requireContext(), R.color.lighter_border)
        )
        btn_send_note.setOnClickListener {
            // When onSave is null nothing is saved, but the sheet still closes.
            onSave?.invoke(itemId, et_note.text.toString(), itemIndex, selectedOptions)
            dismiss()
        }
        // The field takes focus before the keyboard is forced open, so the typed text goes into
        // the note.
        et_note.requestFocus()
        context?.forceShowKeyboard()
    }

}
