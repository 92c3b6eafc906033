/*
 * Lists saved addresses, followed by one trailing row that offers login or adding an address,
 * depending on guest mode. getItemCount adds one row and getItemViewType gives that trailing
 * position its own type, so creation and binding pick the cell from it. A tap on an address row
 * moves the isSelected flag to it, records selectedId, reports it through onItemSelected and
 * rebinds every row.
 */
package app.ui.restaurant.branch.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.BranchRestaurant
import com.elmerio.mokabalalwancom.R
import app.ui.restaurant.branch.cells.AddressRestaurantCell
import app.ui.restaurant.branch.cells.LoginOrAddAddressCell
import app.util.ClickAnimationRunnable
import app.util.isGuestMode
import kotlinx.android.synthetic.main.cell_login_or_add_address.view.*

class RestaurantBranchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemSelected: ((BranchRestaurant) -> Unit)? = null
    var onOptionsClick: ((BranchRestaurant) -> Unit)? = null
    var onLoginClick: (() -> Unit)? = null
    val items = ArrayList<BranchRestaurant>()
    // Starts at 0L, so the first tap can only clear a flag on an item whose id is 0.
    var selectedId: Long? = 0L

    // LOGIN_OR_ADD marks only the last position; every other position is an address row.
    private val ADD_ADDRESS = 1
    private val LOGIN_OR_ADD = 2

    inner class AddressBranchViewHolder(theView: AddressRestaurantCell) :
        RecyclerView.ViewHolder(theView) {
    }

    inner class LoginOrAddViewHolder(theView: LoginOrAddAddressCell) :
        RecyclerView.ViewHolder(theView) {}

    // One extra row at the end for the login / add address cell
    override fun getItemCount() = items.size + 1

    // Replaces the shown addresses with the given list.
    fun updateAddresses(newItems: ArrayList<BranchRestaurant>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    // Does not notify the adapter, so the row appears only after a later notify call; position
    // outside 0..items.size makes ArrayList throw.
    fun addItem(item: BranchRestaurant, position: Int) {
        items.add(position, item)
    }

    // Replaces the address with the same id; an unknown id changes nothing.
    fun updateItemInArray(item: BranchRestaurant) {
        val index = items.indexOfFirst { it.id == item.id }
        if (index != -1) items[index] = item
    }

    // With an empty list, position 0 equals items.size, so the only row shown is the login / add
    // address cell.
    override fun getItemViewType(position: Int): Int = when (position) {
        items.size -> LOGIN_OR_ADD
        else -> ADD_ADDRESS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            LOGIN_OR_ADD -> {
                val cell = holder.itemView as LoginOrAddAddressCell
                // Guests get the login title and its glyph, signed-in users the add-address title
                // and another glyph; both invoke onLoginClick on tap.
                if (cell.context.isGuestMode()) {
                    cell.elmerioIcons.text = "\uef19"
                    cell.tv_name.text = cell.context.getString(R.string.login_title)
                } else {
                    cell.elmerioIcons.text = "\ue90b"
                    cell.tv_name.text = cell.context.getString(R.string.add_new_address)
                }

                cell.setOnClickListener {
                    onLoginClick?.let { cb ->
                        cb()
                    }
                }
            }
            ADD_ADDRESS -> {
                val cell = holder.itemView as AddressRestaurantCell
                cell.onOptionsClick = onOptionsClick
                val item = items[position]
                // isWithTime false shows the options button and the first formatted address line
                // instead of opening times.
                cell.bind(item, false)
                cell.setOnClickListener { view ->
                    items.firstOrNull { it.id == selectedId }?.isSelected = false
                    items[position].isSelected = true
                    selectedId = items[position].id
                    onItemSelected?.let { cb ->
                        cb(items[position])
                    }
                    notifyDataSetChanged()
                    view.postDelayed(ClickAnimationRunnable(view), 0)
                }
            }
        }
    }

    // Any view type other than ADD_ADDRESS gets the login / add address cell.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADD_ADDRESS -> {
                val context = parent.context
                val cell = AddressRestaurantCell(context)

                return AddressBranchViewHolder(cell)
            }
            else -> {
                val context = parent.context
                val cell = LoginOrAddAddressCell(context)
                return LoginOrAddViewHolder(cell)
            }
        }
    }

}
