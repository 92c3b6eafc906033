/*
 * Shows a title above a spinner for choosing a currency. setData fills the currencies list that
 * backs the spinner's adapter, registers this view as the spinner's listener and preselects the
 * code saved in CurrencyStore. onItemSelected calls argOnSelectCurrency only when the chosen code
 * differs from the saved one, so selecting the saved currency does not report a change.
 */
package com.elmerio.controller.fragments.main.settings.settingsView.extensionView.itemCurrencyView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.prefs.CurrencyStore
import app.ui.currency.CurrencyAdapter
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDP
import app.util.compatColor as getViewCompatColor
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.Currency
import com.elmerio.mokabalalwancom.R
import java.util.ArrayList

internal class RestaurantCurrencyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    AdapterView.OnItemSelectedListener {

    /**
     * While this is null, selections have no effect.
     */
    internal var argOnSelectCurrency: ((Currency) -> Unit)? = null

    private val currencies = ArrayList<Currency>()
    private val adapter = CurrencyAdapter(context, currencies)

    private val titleView = TextView(context).apply {
        setTextColor(getViewCompatColor(R.color.default_text_color))
        textSize = 16f
        text = context.getString(R.string.currency)
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.WRAP,
            height = LayoutSize.WRAP,
            gravity = Gravity.BOTTOM or Gravity.RIGHT
        )
        includeFontPadding = false
        setAutomateTypefaceWithDefaults()
        // There is no bottom padding, so the title sits right above the spinner.
        val p = getSizeInDp(16f)
        setPadding(p, p, p, 0)
    }

    private val spinner = Spinner(context).apply {
        this@apply.adapter = this@RestaurantCurrencyView.adapter
        setBackgroundColor(Color.WHITE)
        layoutParams = LayoutParamsFactory.createLinearParams(
            LayoutSize.FILL, defaultHeight = getSizeInDP(50f)
        )
        val p = getSizeInDp(4f)
        setPadding(p, 0, p, 0)
    }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(spinner)

        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            height = LayoutSize.WRAP
        )
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // pos can index currencies directly because the adapter is built on this same list.
        val code = currencies[pos].code
        // The saved code is read again on each selection, so a currency saved after setData is
        // taken into account.
        if (code != CurrencyStore().loadCurrency(context))
            argOnSelectCurrency?.invoke(currencies[pos])
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    internal fun setData(data: ArrayList<Currency>?) {
        // Null data leaves the current list, listener and selection unchanged.
        data?.let {
            currencies.clear()
            currencies.addAll(it)
            adapter.notifyDataSetChanged()
            val size = it.size

            // The listener is set only here, so selections made before the first setData never
            // reach onItemSelected.
            spinner.onItemSelectedListener = this

            // Preselect the currency that is already saved
            val savedCurrency = CurrencyStore().loadCurrency(context)
            // The loop stops at the first matching code; entries with a null code are skipped, and
            // if nothing matches, the spinner keeps its current position.
            for (i in 0 until size) {
                val code = it[i].code
                if (code != null && savedCurrency == code) {
                    spinner.setSelection(i)
                    return
                }
            }
        }
    }
}
