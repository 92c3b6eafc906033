/*
 * A base bottom sheet that takes the host activity as its FragmentCallback listener on attach and
 * calls the onDestroyed hook after the view is destroyed. If the activity does not implement
 * FragmentCallback, the ClassCastException is swallowed and listener stays null.
 */
package com.elmerio.controller.fragments

import android.app.Activity
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elmerio.appTool.FragmentCallback

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    var listener: FragmentCallback? = null

    
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            listener = activity as FragmentCallback
        } catch (e: ClassCastException) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // This casts the host activity, not the context passed in.
            listener = activity as FragmentCallback
        } catch (e: ClassCastException) {
        }
    }

    open fun onDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyed()
    }
}
