/*
 * Shows a title above a white, full-width currency spinner inside a vertical LoadingContainer.
 * setData refills the currencies list, attaches this view as the spinner's listener and preselects
 * the currency stored in CurrencyStore. onItemSelected then compares each pick with that stored
 * code before calling the callback. No selection is reported until setData is first called with a
 * non-null list.
 */
package app.ui.currency

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.prefs.CurrencyStore
import app.ui.widget.LoadingContainer
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDP
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.Currency
import com.elmerio.mokabalalwancom.R

/**Titled spinner for picking a currency; a pick other than the stored one
 *is passed to [argOnSelectCurrency]**/
class CurrencySelectorView(context: Context) :
    LoadingContainer<LinearLayout>(context, LinearLayout(context)),
    AdapterView.OnItemSelectedListener {
    /**
     * Passed to CurrencyAdapter at construction and refilled in place by setData, never replaced.
     */
    val currencies = ArrayList<Currency>()//Array list of currencies
    val adapter = CurrencyAdapter(context, currencies)//currency adapter
    /**
     * While this is null, picks are still read but are reported to no one.
     */
    internal var argOnSelectCurrency: ((Currency) -> Unit)? = null
    val titleView: TextView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.dimmed_text))
        textSize = 16f
        text = context.getString(R.string.currency)
        textAlignment = TextView.TEXT_ALIGNMENT_VIEW_START
    }.apply {
        includeFontPadding = false
        setAutomateTypefaceWithDefaults()
        val padding = getSizeInDp(16f)
        setPadding(padding, getSizeInDp(6f), padding, padding)
        layoutParams = LayoutParamsFactory.createFrameParams(
            LayoutSize.WRAP,
            LayoutSize.WRAP,
            gravity = Gravity.BOTTOM or Gravity.RIGHT
        )
    }
    val spinner = Spinner(context).apply {
        // The qualified adapter is needed because inside apply a bare adapter would refer to the
        // Spinner's own property.
        adapter = this@CurrencySelectorView.adapter
        setBackgroundColor(Color.WHITE)
    }.apply {
        layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, defaultHeight = getSizeInDP(50f))
        setPadding(getSizeInDp(4f), 0, getSizeInDp(16f), 0)
    }

    init {
        subContainer!!.apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(spinner)
        }
        addView(subContainer)
        setLayoutParams(LayoutParamsFactory.createFrameParams(LayoutSize.FILL, LayoutSize.WRAP))
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The stored code is read on every selection. When it equals the picked code, including
        // when both are null, the callback is skipped, so a selection that matches the stored
        // code, such as setData's preselection, is not passed on.
        val code = currencies[position].code
        val selectedCode = CurrencyStore().loadCurrency(context)
        if (code != selectedCode)
            argOnSelectCurrency?.invoke(currencies[position])
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    internal fun setData(list: ArrayList<Currency>?) {
        if (list != null) {
            currencies.clear()
            currencies.addAll(list)
            adapter.notifyDataSetChanged()
            val count = list.size
            // The listener is attached only here, so no selection reaches onItemSelected before
            // the first non-null list.
            spinner.onItemSelectedListener = this
            val selectedCurrency = CurrencyStore().loadCurrency(context)
            // The first item whose non-null code equals the stored one is selected and the loop
            // stops, so a stored code matching index 2 calls setSelection(2). With no match, the
            // spinner keeps its current position.
            for (i in 0 until count) {
                val item = list[i]
                val code = item.code
                if (code != null && selectedCurrency == code) {
                    spinner.setSelection(i)
                    return
                }
            }
        }
    }
}
