/*
 * Shows a bottom sheet with two choices for a restaurant branch, edit or remove. The layout is
 * inflated, and its two option views are wired to ButtonClickListener objects that report the
 * choice to the constructor callback as a boolean (true for edit, false for remove). Clicking does
 * not dismiss the sheet here; the callback only receives the choice.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextWithIconView

/**
 * The callback is held only as a constructor argument, so an instance recreated by the system
 * through the no-argument constructor does not have it and closes at once.
 */
class EditOrRemoverBranchBottomSheetFragment(private val onOptionsSelected : (edit : Boolean) -> Unit) : BaseBottomSheetFragment() {

    /**
     * Gives the framework a no-argument constructor. It passes a no-op callback, so taps on a
     * recreated instance would do nothing.
     */
    constructor() : this({ _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null savedInstanceState means the fragment was restored. dismissAllowingStateLoss
        // is used so the dismiss does not throw if the host state has already been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_remover_branch_bottom_sheet, container, false)
    }

    /**
     * The int selects the option: 0 calls the callback with true, 1 with false, and any other
     * value does nothing.
     */
    class ButtonClickListener(
        private val button: Int,
        private val fragment: EditOrRemoverBranchBottomSheetFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (button) {
                0 -> {
                    fragment.onOptionsSelected(true)
                }
                1 -> {
                    fragment.onOptionsSelected(false)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout lacks this id.
        view.findViewById<ElmerioTextWithIconView>(R.id.edit_view)!!.setOnClickListener(
            ButtonClickListener(0, this)
        )
        view.findViewById<ElmerioTextWithIconView>(R.id.remove_view)!!.setOnClickListener(
            ButtonClickListener(1, this)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
