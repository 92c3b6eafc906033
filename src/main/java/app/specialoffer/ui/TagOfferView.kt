/*
 * Shows one special offer whose content is a set of tags. A titled ribbon header sits above a list
 * laid out by FlexboxLayoutManager, which places tags in rows and wraps to a new row when one is
 * full. setData hides the inner container when there are no tags; otherwise it refills the tag
 * list given to the adapter and notifies the adapter. Unlike the product offer card, the bottom
 * spacing is the list's padding rather than the card's.
 */
package app.specialoffer.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.productdetails.adapters.TagAdapter
import app.specialoffer.ui.ribbon.TitledRibbonLayout
import app.ui.widget.LoadingContainer
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.elmerio.model.components.SpecialOffer
import com.elmerio.model.components.Tag
import com.elmerio.mokabalalwancom.R
import ui.decoration.SpacingDecoration

class TagOfferView @JvmOverloads constructor(
    context: Context
) : LoadingContainer<LinearLayout>(context, LinearLayout(context)) {
    /**
     * Passed to the adapter only when setData loads tags, so assign it before that call.
     */
    internal var argOnTagClick: ((Tag) -> Unit)? = null

    private val tags: ArrayList<Tag> = ArrayList()
    private val adapter: TagAdapter = TagAdapter(tags).apply {
        setHasStableIds(true)
    }
    private val offerBanner: TitledRibbonLayout = TitledRibbonLayout(context).apply {
        layoutParams = LayoutParamsFactory.createLinearParams(
            LayoutSize.FILL,
            LayoutSize.WRAP
        )
    }
    private val recyclerView: RecyclerView = RecyclerView(context).apply {
        val standardSpacing = getSizeInDP(8f)
        // 8 dp at the sides and bottom and none on top, so the tags start right under the banner.
        setPadding(standardSpacing, 0, standardSpacing, standardSpacing)
        adapter = this@TagOfferView.adapter
        layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP).also {
            it.justifyContent = 1
        }
        addItemDecoration(
            SpacingDecoration(intArrayOf(
                getSizeInDP(4f),
                getSizeInDP(4f),
                standardSpacing,
                standardSpacing
            ))
        )
    }

    init {
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(offerBanner)
        subContainer.addView(recyclerView)
        addView(subContainer)
        layoutParams = LayoutParamsFactory.createFrameParams(
            LayoutSize.FILL,
            LayoutSize.WRAP
        )
        elevation = 8f
        background = GradientDrawableFactory.createGradient(
            corner = getSizeInDPAsFloat(8f),
            solidColor = ContextCompat.getColor(context, R.color.white)
        )
    }

    internal fun setData(specialOffer: SpecialOffer?) {
        specialOffer?.apply {
            // A null message keeps whatever title the banner already showed.
            message?.let {
                offerBanner.tvOfferTitle.text = it
            }

            // An empty or missing tag list hides the content, and a later call with tags shows it
            // again.
            if (get?.tags.isNullOrEmpty()) {
                subContainer?.visibility = View.GONE
            } else {
                subContainer?.visibility = View.VISIBLE
                adapter.onTagClick = argOnTagClick
                // Cleared and refilled in place, and the adapter learns of the change only through
                // notifyDataSetChanged below.
                tags.clear()
                tags.addAll(get?.tags ?: ArrayList())
                adapter.notifyDataSetChanged()
            }
        }
    }
}
