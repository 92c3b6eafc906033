/*
 * Supplies one DotIndicatorView for each entry in items; the stored values themselves are never
 * read.
 */
package ui.slider

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SliderAdapter :
    RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    val items = ArrayList<Int>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        return SliderViewHolder(
            DotIndicatorView(parent.context)
        )
    }

    /**
     * Only the first bind of position 0 marks a dot active, once per adapter. Later binds,
     * including a recycled holder being rebound, change nothing.
     */
    private var firstBind = true
    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
       if (firstBind && position == 0){
           holder.theView.setActiveDot(true)
           firstBind = false
       }
    }

    class SliderViewHolder(val theView: DotIndicatorView) : RecyclerView.ViewHolder(theView)

}
