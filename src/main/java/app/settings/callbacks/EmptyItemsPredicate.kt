package app.settings.callbacks

import com.elmerio.model.SettingAbout

/**
 * Predicate to remove empty items collections from SettingAbout list.
 */
internal object EmptyItemsPredicate : (SettingAbout) -> Boolean {
    /**
     * True only for a non-null, empty items list; a null list is kept in the settings list.
     */
    override fun invoke(settingAbout: SettingAbout): Boolean {
        val items = settingAbout.items
        return items != null && items.isEmpty()
    }
}
