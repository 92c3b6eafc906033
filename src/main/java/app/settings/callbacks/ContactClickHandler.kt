/*
 * Routes a tapped contact entry: Pages entries open the page info screen, and every other type
 * opens the entry's URL through the fragment's listener.
 */
package app.settings.callbacks

import app.util.navigateToPageInfoFragment as navigateToPageInfo
import com.elmerio.controller.fragments.main.settings.SettingsFragment
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.model.SettingAbout
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

internal class ContactClickHandler(
    private val fragment: SettingsFragment
) : (SettingAbout, SettingAbout.ContactType) -> Unit {
    override fun invoke(settingAbout: SettingAbout, type: SettingAbout.ContactType) {
        if (type == SettingAbout.ContactType.Pages) {
            // Without an id there is no page to open, so the tap is dropped.
            val id = settingAbout.id ?: return
            val name = settingAbout.name ?: fragment.getString(R.string.page_info_title)
            val args = PageInfoFragment.createArguments(name, id)
            fragment.navigateToPageInfo(args)
        } else {
            // A missing URL or a null listener also makes the tap do nothing.
            val url = settingAbout.url ?: return
            fragment.listener?.onFunctionCall(FragmentFunctionType.OpenExternalURL, url)
        }
    }
}
