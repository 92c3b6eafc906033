/*
 * A base fragment that links to its host activity as a FragmentCallback listener and reports
 * screen events to it. On start it sends an optional "the_title" argument as the title, unlike
 * BaseFragment without hiding the keyboard. On stop it asks the host to hide the loader. The view
 * follows the locale's direction, and onDestroyed runs after the view is destroyed.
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

open  class RestaurantBaseFragment : Fragment() {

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
        // The title is sent only when the argument is present and non-empty.
        if (title?.isNullOrEmpty() == false)
            listener?.onFunctionCall(FragmentFunctionType.SetTitle, title)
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
            // A host that is not a FragmentCallback leaves listener null, so the title and loader
            // calls are skipped.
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
