/*
 * Opens the products category screen for a section's show-all action, and logs an analytics event
 * when the section has a title.
 */
package app.selrezo.observers

import app.auth2.AnalyticsEvents
import app.util.navigateToProductsCategoryFragment
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.components.Settings.ShowAllTypes

class ShowAllHandler(
    private val fragment: SelreZoFragment
) : (String?, ShowAllTypes?) -> Unit {

    override fun invoke(title: String?, type: ShowAllTypes?) {
        // Nothing happens while the fragment has no context.
        fragment.context?.apply {
            if (title != null) {
                AnalyticsEvents.logDisplayCategory(title, "home_list_screen")
            }
            // The title is passed as itemId and the type as its enum name, which is null when no
            // type was given.
            val args = ProductsCategoryFragment.buildArguments(
                itemId = title,
                context = this,
                showAllType = type?.name
            )
            fragment.navigateToProductsCategoryFragment(args)
        }
    }
}
