/*
 * Expands a bottom sheet dialog when it is shown, by setting its peek height to the screen height
 * minus a bottom margin taken from the fragment's view.
 */
package app.common.sheet

import android.content.DialogInterface
import android.content.res.Resources
import android.view.View
import app.util.getSizeInDP as getSizeInDp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import io.intercom.android.sdk.R

class BottomSheetShowListener(
    private val fragment: BaseBottomSheetFragment
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val dialog = dialog as BottomSheetDialog

        // The sheet container view is looked up by id. When it is absent, the behavior is left
        // unchanged.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

        bottomSheet?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)

            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val paddingBottom = fragment.view?.getSizeInDp(80f) ?: 0

            // Example: on a 2000-pixel screen, if getSizeInDp returns 240, the peek height is
            // 1760. With no fragment view the margin is 0, so the peek covers the full screen
            // height.
            behavior.setPeekHeight(screenHeight - paddingBottom)
        }
    }
}
