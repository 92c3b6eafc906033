package app.feed.sections

import android.view.View
import app.auth2.AnalyticsEvents
import com.elmerio.model.components.HomePageModel
import com.elmerio.model.components.enums.ComponentType

class PromotionClickHandler(private val adapter: HomeSectionsAdapter,
                            private val homePageModel: HomePageModel
  )
    : Function1<View, Unit> {

    /**
     * Logs the click, then dispatches the model's link at index 0.
     */
    override fun invoke(it: View) {
        AnalyticsEvents.logClickHomeComponent(ComponentType.promotion.name)
        adapter.dispatchLinkClick(homePageModel, 0)
    }
}
