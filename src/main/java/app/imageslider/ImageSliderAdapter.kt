/*
 * Feeds a looping image slider. With two or more URLs the count is Int.MAX_VALUE and each position
 * wraps onto the list, so paging seems endless. One URL gives a single page and an empty list
 * gives none.
 */
package app.imageslider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ImageSliderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    var items = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return SliderHolder(SliderItemView(context))
    }

    override fun getItemCount() = when {
        items.size == 1 -> 1
        items.isNotEmpty() -> Integer.MAX_VALUE
        else -> 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SliderHolder).apply {
            // Example: with 3 URLs, position 7 gives 7 % 3 = 1, which is the second URL.
            val actualPosition = position % items.size
            val item = items[actualPosition]
            (itemView as SliderItemView).setData(item)
        }
    }

    inner class SliderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
