/*
 * Copies the order id given at construction to the system clipboard as plain text. It then asks
 * the fragment's listener to show a success toast that joins the copy message with that id.
 */
package app.orders.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import java.util.Locale

class CopyOrderIdClickListener(private val fragment: OrderDetailsFragment, private val orderId: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        val orderIdString = orderId.toString()
        val clipboard: ClipboardManager = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("copy", orderIdString)
        clipboard.setPrimaryClip(clip)
        fragment.listener?.onFunctionCall(
            FragmentFunctionType.ShowElmerioSuccessToast,
            String.format(Locale.ENGLISH, "%s %d", fragment.getString(R.string.copy_to_clipboard), orderId)
        )
    }
}
