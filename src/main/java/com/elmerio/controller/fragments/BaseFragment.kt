/*
 * A base fragment that links to its host activity as a FragmentCallback listener and reports
 * screen events to it. On start it sends an optional "the_title" argument as the title and hides
 * the keyboard. On stop it asks the host to hide the loader. The view follows the locale's layout
 * and text direction, and onDestroyed runs after the view is destroyed.
 */
package com.elmerio.controller.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.elmerio.appTool.FragmentCallback
import com.elmerio.model.enums.FragmentFunctionType
import app.util.dispatchFragmentFunction
import app.util.forceHideKeyboard

open class BaseFragment : Fragment() {

    var listener: FragmentCallback? = null
    private val title: String? by lazy { arguments?.getString("the_title", null) }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            listener = activity as FragmentCallback
        } catch (e: ClassCastException) {
        }
    }

    override fun onStart() {
        // True only when the title is non-null and non-empty, so a missing or blank argument
        // leaves the host title unchanged.
        if (title?.isNullOrEmpty() == false)
            listener?.onFunctionCall(FragmentFunctionType.SetTitle, title)
        // The keyboard is hidden before super.onStart, so a keyboard left open by the previous
        // screen does not carry over.
        activity?.forceHideKeyboard()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        listener?.let { dispatchFragmentFunction(it, FragmentFunctionType.HideLoader) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Locale direction mirrors the layout for right-to-left languages.
        view.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        view.textDirection = View.TEXT_DIRECTION_LOCALE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity is not a FragmentCallback, the cast failure is ignored and every
            // listener call is skipped.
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
