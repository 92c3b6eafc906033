/*
 * Backs a RecyclerView of about-screen settings entries and picks one of three row views for each
 * item. getItemViewType sorts each item into a type, and onCreateViewHolder builds the matching
 * view for that type. onBindViewHolder fills the view and attaches a click handler that reports
 * the item through itemClickListener. The items list is the caller's own object, so changing it
 * needs a matching notify call.
 */
package app.settings.about.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AnalyticsEvents
import app.util.setOnSingleClickListener
import com.elmerio.model.SettingAbout

class SettingAboutAdapter(val items: ArrayList<SettingAbout>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by the owner to react to row clicks; while it is null, icon rows still log analytics but
     * nothing else happens.
     */
    var itemClickListener: ((SettingAbout) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    /**
     * Derives an id from genId's hash. Every item with a null genId gets 0, and two different
     * genIds can share a hash.
     */
    override fun getItemId(position: Int): Long = items[position].genId?.hashCode()?.toLong() ?: 0

    // 1: item with an icon, 2: tax / maroof item with an image, 3: plain item
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Order matters: tax or maroof wins even when the item has an icon, so a tax item with an
        // icon gets type 2. Only the remaining items with an icon get type 1.
        return when {
            item.type == SettingAbout.ContactType.tax || item.type == SettingAbout.ContactType.maroof -> 2
            item.icon != null -> 1
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        when (holder.itemViewType) {
            1 -> {
                // The cast holds because onCreateViewHolder builds an IconItemView for type 1.
                val view = holder.itemView as IconItemView
                view.setData(data)
                // The listener is set again on every bind because rows are recycled, and the
                // closure must capture the item at this position, not one bound earlier.
                view.setOnSingleClickListener {
                    when (data.type) {
                        SettingAbout.ContactType.instagram -> {
                            AnalyticsEvents.logEvent("contact_instagram")
                        }
                        SettingAbout.ContactType.twitter -> {
                            AnalyticsEvents.logEvent("contact_twitter")
                        }
                        SettingAbout.ContactType.snapchat -> {
                            AnalyticsEvents.logEvent("contact_snapchat")
                        }
                        SettingAbout.ContactType.tiktok -> {
                            AnalyticsEvents.logEvent("contact_tiktok")
                        }
                        SettingAbout.ContactType.youtube -> {
                            AnalyticsEvents.logEvent("contact_youtube")
                        }
                        SettingAbout.ContactType.facebook -> {
                            AnalyticsEvents.logEvent("contact_facebook")
                        }
                        SettingAbout.ContactType.whatsapp -> {
                            AnalyticsEvents.logEvent("contact_whatsapp")
                        }
                        SettingAbout.ContactType.phone -> {
                            AnalyticsEvents.logEvent("contact_phone")
                        }
                        // Mobile logs the same event as phone.
                        SettingAbout.ContactType.mobile -> {
                            AnalyticsEvents.logEvent("contact_phone")
                        }
                        SettingAbout.ContactType.email -> {
                            AnalyticsEvents.logEvent("contact_email")
                        }
                        else -> {}
                    }
                    // The analytics event is logged before the owner's callback runs, and types
                    // with no matching branch only reach the callback.
                    itemClickListener?.invoke(data)
                }
            }
            2 -> {
                val view = holder.itemView as ImageItemView
                view.setData(data)
                view.setOnSingleClickListener {
                    // Only items with a non-empty url are reported, so a tax or maroof row without
                    // one ignores clicks.
                    if (!data.url.isNullOrEmpty()) itemClickListener?.invoke(data)
                }
            }
            3 -> {
                val view = holder.itemView as PlainItemView
                view.setData(data)
                // Plain rows report every click without any analytics event.
                view.setOnSingleClickListener { itemClickListener?.invoke(data) }
            }
            else -> {}
        }
    }

    /**
     * Any view type other than 1 or 2 gets a plain row, which matches type 3 from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> ViewHolder(IconItemView(parent.context))
        2 -> ImageViewHolder(ImageItemView(parent.context))
        else -> PlainViewHolder(PlainItemView(parent.context))
    }

    class ViewHolder(theView: IconItemView) : RecyclerView.ViewHolder(theView)
    class PlainViewHolder(theView: PlainItemView) : RecyclerView.ViewHolder(theView)
    class ImageViewHolder(theView: ImageItemView) : RecyclerView.ViewHolder(theView)
}
