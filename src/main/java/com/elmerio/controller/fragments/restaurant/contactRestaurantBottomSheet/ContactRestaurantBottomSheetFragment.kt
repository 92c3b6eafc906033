/*
 * Shows the app's contact links in a bottom sheet list. The links come from a cached preferences
 * string, not from arguments. onViewCreated splits that string into JSON chunks, parses each into
 * a SettingAbout, and loads the items of the first ContactLinks entry into the adapter, whose URL
 * taps open externally.
 */
package com.elmerio.controller.fragments.restaurant.contactRestaurantBottomSheet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.gson.Gson
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.SettingAbout
import app.contactsheet.ContactAdapter
import app.util.openExternalUrl as openExternalUrlSilently
import kotlinx.android.synthetic.main.fragment_contact_restaurant_bottom_sheet.*

import java.util.Arrays

class ContactRestaurantBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * The field outlives the view, so it is cleared before each refill.
     */
    internal val adapter = ContactAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.fragment_contact_restaurant_bottom_sheet,
            container,
            false
        )
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null URLs are ignored.
        adapter.onUrlClick = { s ->
            s?.let {
                context?.openExternalUrlSilently(it)
            }
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val gson = Gson()
        // Entries are stored joined by a fixed separator; an absent or empty preference gives an
        // empty array, so nothing is parsed and the list stays empty.
        val strings = TextUtils.split(preferences.getString("settings_about_api", ""), "\u201a\u2017\u201a")
        val settingAbouts = ArrayList<SettingAbout>()
        for (item in ArrayList(Arrays.asList(*strings))) {
            settingAbouts.add(gson.fromJson(item, SettingAbout::class.java))
        }
        // Only the first ContactLinks entry is used; with none, the adapter keeps whatever it
        // already held.
        settingAbouts.firstOrNull {
            it.type == SettingAbout.ContactType.ContactLinks
        }?.let { settingAbout ->
            adapter.items.clear()
            adapter.items.addAll(settingAbout.items ?: ArrayList())
            adapter.notifyDataSetChanged()
        }
        rv_contacts.run {
            val drawable = ContextCompat.getDrawable(context, R.drawable.line_divider_settings)
            if (drawable != null) {
                addItemDecoration(
                    DividerItemDecoration(context, 1).also {
                        it.setDrawable(drawable)
                    }
                )
            }
            // Inside run, a bare adapter would mean the RecyclerView's own property, so the
            // fragment's field is named explicitly.
            adapter = this@ContactRestaurantBottomSheetFragment.adapter
        }
    }

}
