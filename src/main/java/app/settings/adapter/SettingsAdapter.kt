package app.settings.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.settings.about.view.RateUsView
import app.settings.items.LogoutCell
import app.settings.items.VersionView
import app.ui.currency.CurrencySelectorView
import com.elmerio.controller.fragments.main.settings.settingsView.extensionView.LoginView
import com.elmerio.model.Currency
import com.elmerio.model.SettingAbout

/**
 * Internal recycler view adapter to show items of "Settings" fragment.
 */
internal class SettingsAdapter(
    private val items: ArrayList<SettingAbout>
) : Adapter<ViewHolder>() {

    /**
     * Fixed rows surround the about items: position 0 is the header, then items.size to items.size
     * + 3 are rating, currency, logout and version.
     */
    var onContactClick: ((SettingAbout, SettingAbout.ContactType) -> Unit)? = null

    var onCurrencySelected: ((Currency) -> Unit)? = null

    var showLogin: Boolean = false

    var currencies: ArrayList<Currency> = arrayListOf()

    var onHeaderClick: (() -> Unit)? = null

    var onLogoutClick: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        return when (viewType) {
            BLANK -> BlankViewHolder(View(context))
            LOGIN -> LoginViewHolder(LoginView(context, null))
            CURRENCY -> CurrencyItemViewHolder(CurrencySelectorView(context))
            LOGOUT -> LogoutViewHolder(LogoutCell(context))
            VERSION -> SectionViewHolder(VersionView(context))
            RATING -> RateUsViewHolder(RateUsView(context, null, 0))
            else -> AboutViewHolder(SettingAboutView(context))
        }
    }

    /**
     * Four extra rows beyond the items: header at 0 and rating, currency, logout, version at the
     * end. Example: 3 items gives 7 rows.
     */
    override fun getItemCount(): Int = items.size + 4

    /**
     * Position 0 is the header, so about positions 1 to items.size - 1 map straight to
     * items[position]. The item at index 0 is never shown; with 3 items, rows 1 and 2 show
     * items[1] and items[2].
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        // When showLogin is true the login header is replaced by a blank cell.
        0 -> if (showLogin) BLANK else LOGIN
        items.size -> RATING
        // The currency row collapses to a blank cell until currencies arrive.
        items.size + 1 -> if (currencies.isNotEmpty()) CURRENCY else BLANK
        items.size + 2 -> if (showLogin) LOGOUT else BLANK
        items.size + 3 -> VERSION
        else -> ABOUT
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (position) {
            // Binding must follow the same position rules as getItemViewType, or these casts fail.
            0 -> if (showLogin) Unit else (holder.itemView as LoginView).setOnClickListener(OptionClickListener(0, this))
            items.size -> holder.itemView as RateUsView
            // The selector is rebound on every bind so it sees the latest currencies list.
            items.size + 1 -> if (currencies.isNotEmpty()) {
                (holder.itemView as CurrencySelectorView).apply {
                    argOnSelectCurrency = onCurrencySelected
                    setData(this@SettingsAdapter.currencies)
                }
            }
            items.size + 2 -> if (showLogin) (holder.itemView as LogoutCell).setOnClickListener(OptionClickListener(1, this))
            items.size + 3 -> Unit
            else -> (holder.itemView as SettingAboutView).apply {
                argOnItemClick = onContactClick
                // Indexes items directly by adapter position; see getItemViewType for why index 0
                // is skipped.
                setData(items[position])
            }
        }
    }

    /**
     * Internal class to use it to detect clicks of view's options.
     */
    private class OptionClickListener(
        private val option: Int,
        private val adapter: SettingsAdapter
    ) : View.OnClickListener {
        /**
         * Option 0 is the login header, option 1 is logout; any other value does nothing.
         */
        override fun onClick(view: View) {
            when (option) {
                0 -> adapter.onHeaderClick?.invoke()
                1 -> adapter.onLogoutClick?.invoke()
            }
        }
    }

    /**
     * Internal class for blank view of the recycler view (Use this view if you want to add blank space cell).
     */
    private class BlankViewHolder(theView: View) : ViewHolder(theView)

    /**
     * Internal class to use it to hold the views into the adapter.
     */
    private class AboutViewHolder(theView: SettingAboutView) : ViewHolder(theView)

    /**
     * Internal class to use it to hold the views into the adapter.
     */
    private class LoginViewHolder(theView: LoginView) : ViewHolder(theView)

    /**
     * Internal class to use it to hold the views into the adapter.
     */
    private class RateUsViewHolder(theView: RateUsView) : ViewHolder(theView)

    /**
     * Internal class to use it to hold the views into the adapter.
     */
    private class SectionViewHolder(theView: VersionView) : ViewHolder(theView)

    /**
     * Internal class to use it to hold the views into the adapter.
     */
    private class CurrencyItemViewHolder(theView: CurrencySelectorView) : ViewHolder(theView)

    /**
     * Internal class to use it to hold the views into the adapter.
     */
    private class LogoutViewHolder(theView: LogoutCell) : ViewHolder(theView)

    /**
     * View type ids; each must be unique and match a branch in onCreateViewHolder.
     */
    companion object {

        private const val BLANK = 0

        private const val LOGIN = 1

        private const val ABOUT = 2

        private const val CURRENCY = 3

        private const val LOGOUT = 4

        private const val VERSION = 5

        private const val RATING = 6
    }
}
