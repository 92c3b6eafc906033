/*
 * Supplies currency rows to an AdapterView by building a fresh CurrencyInfoView for each position.
 * Both getView and getDropDownView go through createView and differ only in whether the row's
 * action button is shown. Each row shows the currency name and an icon chosen from the lowercased
 * currency code. Count, items and ids are all read straight from the items list given to the
 * constructor.
 */
package app.ui.currency

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.elmerio.model.Currency
import com.elmerio.mokabalalwancom.R

/**
 * The cast only widens the element type to Currency? and copies nothing; ArrayAdapter gets the
 * same list instance, while the overrides below read items directly.
 */
class CurrencyAdapter(context: Context,  val items: ArrayList<Currency>) : ArrayAdapter<Currency?>(context, 0, items as List<Currency?>  ) {

    /**
     * Every call builds a new view and ignores any recycled one, so no text, icon or button state
     * from an earlier row carries over.
     */
    fun createView(position: Int, isInput: Boolean) : CurrencyInfoView {
        val view = CurrencyInfoView(context)

        // position must lie in 0 until items.size; anything else throws IndexOutOfBoundsException.
        val item = items[position]
        // GONE removes the button from layout entirely, so the title and icon take its space
        // instead of leaving a gap.
        view.actionButton.visibility =  if(isInput) View.VISIBLE else View.GONE
        view.titleView.text = item.name
        // A null code skips this block and leaves the icon at whatever a new CurrencyInfoView
        // shows. lowercase() uses the invariant root locale, so "INR" becomes "inr" even on a
        // device set to Turkish. Most codes map to a drawable of the same name: "USD" becomes
        // "usd" and picks R.drawable.usd. "try" maps to R.drawable.tryy because resource names
        // must be valid Java identifiers and try is a Java keyword. Any code not listed, such as
        // "XYZ", falls to R.drawable.empty, so the icon is always replaced once a code exists.
        item.code?.let { currency ->
            view.iconView.setImageDrawable(
                    ContextCompat.getDrawable(
                            view.context,
                            when(currency.lowercase()) {
                                "aed" -> R.drawable.aed
                                "afn" -> R.drawable.afn
                                "all" -> R.drawable.all
                                "ang" -> R.drawable.ang
                                "aoa" -> R.drawable.aoa
                                "ars" -> R.drawable.ars
                                "aud" -> R.drawable.aud
                                "awg" -> R.drawable.awg
                                "azn" -> R.drawable.azn
                                "bam" -> R.drawable.bam
                                "bbd" -> R.drawable.bbd
                                "bdt" -> R.drawable.bdt
                                "bgn" -> R.drawable.bgn
                                "bhd" -> R.drawable.bhd
                                "bif" -> R.drawable.bif
                                "bmd" -> R.drawable.bmd
                                "bnd" -> R.drawable.bnd
                                "bob" -> R.drawable.bob
                                "brl" -> R.drawable.brl
                                "bsd" -> R.drawable.bsd
                                "btn" -> R.drawable.btn
                                "bwp" -> R.drawable.bwp
                                "byn" -> R.drawable.byn
                                "bzd" -> R.drawable.bzd
                                "cad" -> R.drawable.cad
                                "cdf" -> R.drawable.cdf
                                "chf" -> R.drawable.chf
                                "clp" -> R.drawable.clp
                                "cny" -> R.drawable.cny
                                "cop" -> R.drawable.cop
                                "crc" -> R.drawable.crc
                                "cup" -> R.drawable.cup
                                "cve" -> R.drawable.cve
                                "czk" -> R.drawable.czk
                                "djf" -> R.drawable.djf
                                "dkk" -> R.drawable.dkk
                                "dop" -> R.drawable.dop
                                "dzd" -> R.drawable.dzd
                                "egp" -> R.drawable.egp
                                "ern" -> R.drawable.ern
                                "etb" -> R.drawable.etb
                                "eur" -> R.drawable.eur
                                "fjd" -> R.drawable.fjd
                                "fkp" -> R.drawable.fkp
                                "gbp" -> R.drawable.gbp
                                "gel" -> R.drawable.gel
                                "ghs" -> R.drawable.ghs
                                "gip" -> R.drawable.gip
                                "gmd" -> R.drawable.gmd
                                "gnf" -> R.drawable.gnf
                                "gtq" -> R.drawable.gtq
                                "gyd" -> R.drawable.gyd
                                "hkd" -> R.drawable.hkd
                                "hnl" -> R.drawable.hnl
                                "hrk" -> R.drawable.hrk
                                "htg" -> R.drawable.htg
                                "huf" -> R.drawable.huf
                                "idr" -> R.drawable.idr
                                "ils" -> R.drawable.ils
                                "inr" -> R.drawable.inr
                                "iqd" -> R.drawable.iqd
                                "irr" -> R.drawable.irr
                                "isk" -> R.drawable.isk
                                "jmd" -> R.drawable.jmd
                                "jod" -> R.drawable.jod
                                "jpy" -> R.drawable.jpy
                                "kes" -> R.drawable.kes
                                "kgs" -> R.drawable.kgs
                                "khr" -> R.drawable.khr
                                "kmf" -> R.drawable.kmf
                                "kpw" -> R.drawable.kpw
                                "krw" -> R.drawable.krw
                                "kwd" -> R.drawable.kwd
                                "kyd" -> R.drawable.kyd
                                "kzt" -> R.drawable.kzt
                                "lak" -> R.drawable.lak
                                "lbp" -> R.drawable.lbp
                                "lkr" -> R.drawable.lkr
                                "lrd" -> R.drawable.lrd
                                "ltl" -> R.drawable.ltl
                                "lyd" -> R.drawable.lyd
                                "mad" -> R.drawable.mad
                                "mdl" -> R.drawable.mdl
                                "mga" -> R.drawable.mga
                                "mkd" -> R.drawable.mkd
                                "mmk" -> R.drawable.mmk
                                "mnt" -> R.drawable.mnt
                                "mop" -> R.drawable.mop
                                "mro" -> R.drawable.mro
                                "mur" -> R.drawable.mur
                                "mvr" -> R.drawable.mvr
                                "mwk" -> R.drawable.mwk
                                "mxn" -> R.drawable.mxn
                                "myr" -> R.drawable.myr
                                "mzn" -> R.drawable.mzn
                                "nad" -> R.drawable.nad
                                "ngn" -> R.drawable.ngn
                                "nio" -> R.drawable.nio
                                "nok" -> R.drawable.nok
                                "npr" -> R.drawable.npr
                                "nzd" -> R.drawable.nzd
                                "omr" -> R.drawable.omr
                                "pgk" -> R.drawable.pgk
                                "php" -> R.drawable.php
                                "pkr" -> R.drawable.pkr
                                "pln" -> R.drawable.pln
                                "pyg" -> R.drawable.pyg
                                "qar" -> R.drawable.qar
                                "ron" -> R.drawable.ron
                                "rsd" -> R.drawable.rsd
                                "rub" -> R.drawable.rub
                                "rwf" -> R.drawable.rwf
                                "sar" -> R.drawable.sar
                                "sbd" -> R.drawable.sbd
                                "scr" -> R.drawable.scr
                                "sek" -> R.drawable.sek
                                "sgd" -> R.drawable.sgd
                                "shp" -> R.drawable.shp
                                "sll" -> R.drawable.sll
                                "sos" -> R.drawable.sos
                                "srd" -> R.drawable.srd
                                "std" -> R.drawable.std
                                "svc" -> R.drawable.svc
                                "syp" -> R.drawable.syp
                                "szl" -> R.drawable.szl
                                "thb" -> R.drawable.thb
                                "tjs" -> R.drawable.tjs
                                "tnd" -> R.drawable.tnd
                                "top" -> R.drawable.top
                                "try" -> R.drawable.tryy
                                "ttd" -> R.drawable.ttd
                                "twd" -> R.drawable.twd
                                "tzs" -> R.drawable.tzs
                                "uah" -> R.drawable.uah
                                "ugx" -> R.drawable.ugx
                                "usd" -> R.drawable.usd
                                "uyu" -> R.drawable.uyu
                                "uzs" -> R.drawable.uzs
                                "vef" -> R.drawable.vef
                                "vnd" -> R.drawable.vnd
                                "vuv" -> R.drawable.vuv
                                "wst" -> R.drawable.wst
                                "xaf" -> R.drawable.xaf
                                "xcd" -> R.drawable.xcd
                                "xof" -> R.drawable.xof
                                "xpf" -> R.drawable.xpf
                                "yer" -> R.drawable.yer
                                "zar" -> R.drawable.zar
                                "zmw" -> R.drawable.zmw
                                else   -> R.drawable.empty
                            }
                    )
                )
        }

        // The returned view has no layout params of its own; the AdapterView that asked for it
        // sets them.
        return view
    }

    override fun getCount(): Int {
        // Reads the live list, so items added to or removed from it show up once the adapter is
        // told the data changed.
        return items.size
    }

    /**
     * Narrowing the return type from Currency? to Currency is a legal override and saves callers a
     * null check.
     */
    override fun getItem(position: Int): Currency {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the item's genId and not from its position, so it follows the item
        // when the list is reordered.
        return items[position].genId.toLong()
    }

    /**
     * Passes true, so the view for the current selection shows the action button; convertView and
     * parent are not used.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return  createView(position , true )
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Passes false, so rows in the drop-down list hide the action button and only show the
        // icon and name.
        return createView(position , false)
    }


}
