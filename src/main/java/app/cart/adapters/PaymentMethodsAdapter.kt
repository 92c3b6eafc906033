/*
 * Displays payment methods as one PaymentMethodsCell per entry in items, and each cell loads its
 * icon from the method's name when bound.
 */
package app.cart.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart.cell.PaymentMethodsCell
import com.elmerio.model.PaymentMethodModel

class PaymentMethodsAdapter(val items: ArrayList<PaymentMethodModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * The cast holds because onCreateViewHolder has a single branch that builds a
     * PaymentMethodsCell.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as PaymentMethodsCell).setData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentMethodsViewHolder(PaymentMethodsCell(parent.context))

    class PaymentMethodsViewHolder(theView: PaymentMethodsCell) : RecyclerView.ViewHolder(theView)
}
