/*
 * Sets the peek height of a bottom sheet dialog to the full screen height, so the collapsed state
 * already shows the whole sheet.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.content.DialogInterface
import android.content.res.Resources
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import io.intercom.android.sdk.R

object PeekHeightOnShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let {
            // The height comes from the system display metrics in pixels, not from this window, so
            // on a screen 2000 pixels tall the peek height is 2000 pixels.
            BottomSheetBehavior.from(it).setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
        }
    }
}
